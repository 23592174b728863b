/*
 * Injects an AnalyticsManager into a VideoItemsFragment for Dagger. The stored provider is asked
 * for a value each time injectMembers runs, and that value is written into the fragment's field.
 * The static injectAnalyticsManager sets the field from an instance the caller has already
 * obtained.
 */
package com.norrenor.ui.fragment.video.items;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoItemsFragment_MembersInjector implements MembersInjector<VideoItemsFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoItemsFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoItemsFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoItemsFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoItemsFragment instance) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectAnalyticsManager(VideoItemsFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
