/*
 * Supplies the AnalyticsManager field of a VideoCategoriesFragment during Dagger injection. The
 * provider passed to create is kept unresolved until injectMembers, which calls get once and
 * assigns the result. injectAnalyticsManager bypasses the provider and writes a given instance
 * into the same field.
 */
package com.norrenor.ui.fragment.video.categories;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoCategoriesFragment_MembersInjector implements MembersInjector<VideoCategoriesFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoCategoriesFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoCategoriesFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoCategoriesFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoCategoriesFragment instance) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectAnalyticsManager(VideoCategoriesFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
