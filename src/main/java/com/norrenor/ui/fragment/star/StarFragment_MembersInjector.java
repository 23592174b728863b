/*
 * Fills the analytics field of an existing StarFragment. The provider given to the constructor or
 * to create is kept, and each injectMembers call fetches a value from it and assigns it through
 * the static setter.
 */
package com.norrenor.ui.fragment.star;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarFragment_MembersInjector implements MembersInjector<StarFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public StarFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<StarFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new StarFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(StarFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(
      StarFragment instance, AnalyticsManager analyticsManager) {
    // This writes the field directly, so analyticsManager must be visible within this package; a
    // null argument is stored as is.
    instance.analyticsManager = analyticsManager;
  }
}
