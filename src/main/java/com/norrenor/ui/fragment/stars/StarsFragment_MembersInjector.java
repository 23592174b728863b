/*
 * Sets the analyticsManager field of a StarsFragment for Dagger members injection. The injector
 * built by create keeps a provider, and injectMembers calls get on it only when the fragment is
 * injected. The static setter instead assigns an AnalyticsManager the caller already holds.
 */
package com.norrenor.ui.fragment.stars;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarsFragment_MembersInjector implements MembersInjector<StarsFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public StarsFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<StarsFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new StarsFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(StarsFragment instance) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectAnalyticsManager(StarsFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
