/*
 * Supplies a FeedFragment with its AnalyticsManager. Each injectMembers call reads the stored
 * provider once and writes the value into the fragment's field. injectAnalyticsManager performs
 * that single write for callers that already hold a value.
 */
package com.norrenor.ui.fragment.feed;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FeedFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<FeedFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FeedFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // Repeating injection on one fragment replaces the field with a fresh get result.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(
      FeedFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
