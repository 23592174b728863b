/*
 * Sets the AnalyticsManager field of a VideoMainFragment for Dagger members injection.
 * injectMembers calls get on the stored provider each time it runs and assigns the result. The
 * static setter writes a value the caller has already resolved into the same field.
 */
package com.norrenor.ui.fragment.video.main;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoMainFragment_MembersInjector implements MembersInjector<VideoMainFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoMainFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoMainFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoMainFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoMainFragment instance) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectAnalyticsManager(VideoMainFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
