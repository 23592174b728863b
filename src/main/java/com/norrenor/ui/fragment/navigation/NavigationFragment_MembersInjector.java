/*
 * Hands NavigationFragment its AnalyticsManager for Dagger. The injector keeps one provider, and
 * each injectMembers call asks it for a value and writes that value straight into the fragment's
 * analyticsManager field, so that field must not be private.
 */
package com.norrenor.ui.fragment.navigation;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public NavigationFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<NavigationFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new NavigationFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(NavigationFragment instance) {
    // The provider's get() runs before the assignment, so even with a null instance the provider
    // is called before the NullPointerException is thrown.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(NavigationFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
