/*
 * Assigns the analytics manager of a VoteResultsFragment through Dagger's MembersInjector
 * contract; create and the constructor only store the provider, and each injectMembers call asks
 * it for a value.
 */
package com.norrenor.ui.fragment.vote.result;

import com.norrenor.model.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoteResultsFragment_MembersInjector implements MembersInjector<VoteResultsFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VoteResultsFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VoteResultsFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VoteResultsFragment_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VoteResultsFragment instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(VoteResultsFragment instance,
      AnalyticsManager analyticsManager) {
    // A direct field write with no null check; calling this static method alone sets the field
    // without going through a provider.
    instance.analyticsManager = analyticsManager;
  }
}
