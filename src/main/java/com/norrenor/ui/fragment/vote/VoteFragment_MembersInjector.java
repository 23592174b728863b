/*
 * Sets the analytics manager field of a VoteFragment through Dagger's MembersInjector contract,
 * taking a value from the held Provider each time injectMembers runs.
 */
package com.norrenor.ui.fragment.vote;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoteFragment_MembersInjector implements MembersInjector<VoteFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VoteFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VoteFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VoteFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VoteFragment instance) {
    // The provider is asked again on every call, so whether fragments share one manager depends on
    // how that provider is scoped.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(VoteFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
