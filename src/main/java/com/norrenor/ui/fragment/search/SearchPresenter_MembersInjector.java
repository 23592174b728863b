/*
 * Fills three fields of an existing SearchPresenter: analytics, network executor and DAO session.
 * The three providers are fixed at construction, and injectMembers asks each one for a single
 * value. Each value goes through a static setter that assigns the field directly. Those setters
 * can also be called on their own to set one field without going through the providers.
 */
package com.norrenor.ui.fragment.search;

import com.norrenor.model.DaoSession;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<DaoSession> daoSessionProvider;

  public SearchPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DaoSession> daoSessionProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DaoSession> daoSessionProvider) {
    return new SearchPresenter_MembersInjector(
        analyticsManagerProvider, networkExecutorProvider, daoSessionProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // Fields are set in this order with one provider call each; if a provider throws, the fields
    // set before it stay set and the later ones keep their previous values.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectDaoSession(instance, daoSessionProvider.get());
  }

  public static void injectAnalyticsManager(
      SearchPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectNetworkExecutor(
      SearchPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectDaoSession(SearchPresenter instance, DaoSession daoSession) {
    instance.daoSession = daoSession;
  }
}
