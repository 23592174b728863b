/*
 * Fills the analytics field of an existing StarDetailsFragment. The provider is fixed at
 * construction, and each injectMembers call fetches one AnalyticsManager from it and assigns it
 * through the static setter. Callers may also use that setter directly to set the field without a
 * provider.
 */
package com.norrenor.ui.fragment.star.details;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarDetailsFragment_MembersInjector implements MembersInjector<StarDetailsFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public StarDetailsFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<StarDetailsFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new StarDetailsFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(StarDetailsFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(
      StarDetailsFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
