/*
 * Gives a ChartFragment its AnalyticsManager. Each injectMembers call takes one value from the
 * stored provider and assigns it to the fragment's field through injectAnalyticsManager, which
 * callers can also use directly with their own value.
 */
package com.norrenor.ui.fragment.chart;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChartFragment_MembersInjector implements MembersInjector<ChartFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChartFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChartFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChartFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChartFragment instance) {
    // Injecting the same fragment twice calls get again and overwrites the field.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(
      ChartFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
