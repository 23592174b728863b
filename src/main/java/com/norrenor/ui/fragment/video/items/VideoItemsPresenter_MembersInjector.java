/*
 * Gives a VideoItemsPresenter its AnalyticsManager and RtNetworkExecutor for Dagger. create keeps
 * one provider for each, and injectMembers resolves both and writes them directly into the
 * presenter. The two static methods each set one of those fields from a value supplied by the
 * caller.
 */
package com.norrenor.ui.fragment.video.items;

import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoItemsPresenter_MembersInjector implements MembersInjector<VideoItemsPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public VideoItemsPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<VideoItemsPresenter> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new VideoItemsPresenter_MembersInjector(analyticsManagerProvider, networkExecutorProvider);
  }

  @Override
  public void injectMembers(VideoItemsPresenter instance) {
    // The analytics field is set before the network executor, matching declaration order. A null
    // instance throws NullPointerException here, before the second provider is called.
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.networkExecutor = networkExecutorProvider.get();
  }

  public static void injectAnalyticsManager(VideoItemsPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectNetworkExecutor(VideoItemsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
