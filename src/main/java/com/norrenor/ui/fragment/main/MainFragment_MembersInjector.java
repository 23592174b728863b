/*
 * Hands an AnalyticsManager to an existing MainFragment. injectMembers takes one from the provider
 * stored at construction, and injectAnalyticsManager writes it into the fragment's
 * analyticsManager field.
 */
package com.norrenor.ui.fragment.main;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public MainFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MainFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Reads the provider on each call, so calling this again replaces the fragment's manager with
    // a fresh lookup.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(MainFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
