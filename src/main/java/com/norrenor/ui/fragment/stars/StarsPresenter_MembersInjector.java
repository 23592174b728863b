/*
 * Gives a StarsPresenter five dependencies for Dagger. create stores one provider for each
 * dependency, and injectMembers asks each provider for a value and writes it straight into the
 * presenter's matching field. Each static inject method sets a single field from a value that is
 * already resolved, so a component can inject either all fields at once or one field at a time.
 */
package com.norrenor.ui.fragment.stars;

import android.content.Context;

import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.subscriptions.SubscribeStarManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class StarsPresenter_MembersInjector implements MembersInjector<StarsPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SubscribeStarManager> starManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers are stored rather than their values, so nothing is resolved until injectMembers
   * runs. Each call to injectMembers calls get on every provider once, and whatever each provider
   * returns is what gets assigned.
   */
  public StarsPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<SubscribeStarManager> starManagerProvider, Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider, Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.starManagerProvider = starManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<StarsPresenter> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<SubscribeStarManager> starManagerProvider, Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider, Provider<Context> contextProvider) {
    return new StarsPresenter_MembersInjector(analyticsManagerProvider, starManagerProvider, endpointProvider, networkExecutorProvider, contextProvider);
  }

  @Override
  public void injectMembers(StarsPresenter instance) {
    // Fields are written in declaration order, so the providers are queried in that order. The
    // assignment is direct, so each target field must be visible from this package. A null
    // instance throws NullPointerException at this first write, before any other provider is
    // called.
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.starManager = starManagerProvider.get();
    instance.endpoint = endpointProvider.get();
    instance.networkExecutor = networkExecutorProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectAnalyticsManager(StarsPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectStarManager(StarsPresenter instance, SubscribeStarManager starManager) {
    instance.starManager = starManager;
  }

  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(StarsPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(StarsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectContext(StarsPresenter instance, Context context) {
    instance.context = context;
  }
}
