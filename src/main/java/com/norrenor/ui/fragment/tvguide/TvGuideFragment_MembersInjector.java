/*
 * Injects the only dependency of a TvGuideFragment, an AnalyticsManager, for Dagger. create wraps
 * the provider, and injectMembers calls get on it when the fragment is injected and stores the
 * result in the fragment's field. injectAnalyticsManager assigns a value the caller already holds.
 */
package com.norrenor.ui.fragment.tvguide;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TvGuideFragment_MembersInjector implements MembersInjector<TvGuideFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public TvGuideFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<TvGuideFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new TvGuideFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(TvGuideFragment instance) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectAnalyticsManager(TvGuideFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
