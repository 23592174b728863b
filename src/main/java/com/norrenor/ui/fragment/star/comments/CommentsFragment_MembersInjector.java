/*
 * Fills the analytics field of an existing CommentsFragment. The constructor or create stores the
 * provider, and each injectMembers call takes one value from it and writes that value into the
 * fragment through the static setter.
 */
package com.norrenor.ui.fragment.star.comments;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsFragment_MembersInjector implements MembersInjector<CommentsFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public CommentsFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<CommentsFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new CommentsFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    // Because get() runs on each call, injecting the same fragment again replaces the field with
    // whatever the provider yields that time.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(
      CommentsFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
