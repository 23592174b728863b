/*
 * Fills the analytics field of an existing SearchFragment from a Provider held since construction.
 * injectMembers takes one value from it per call and passes that value to the static setter, which
 * writes the field directly.
 */
package com.norrenor.ui.fragment.search;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SearchFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SearchFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // get() is called on every injection, so whether fragments share one manager depends on the
    // provider's binding, not on this class.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(SearchFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
