/*
 * Gives a RadioFragment its AnalyticsManager: injectMembers asks the stored provider for one value
 * per call and assigns it directly to the fragment's analyticsManager field.
 */
package com.norrenor.ui.fragment.radio;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioFragment_MembersInjector implements MembersInjector<RadioFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RadioFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RadioFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RadioFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RadioFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Replaces whatever the field held before. Passing null clears it, and a null instance throws
   * NullPointerException.
   */
  public static void injectAnalyticsManager(RadioFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
