/*
 * Members injector for MainActivityPresenter that supplies an Endpoint and an RtNetworkExecutor.
 * The factory stores one provider for each; injectMembers draws from both and hands the values to
 * static setters that assign the presenter's fields. The endpoint setter carries a @Named
 * qualifier, which ties it to a specific Endpoint binding rather than any Endpoint.
 */
package com.norrenor.ui.activity.main;

import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MainActivityPresenter_MembersInjector implements MembersInjector<MainActivityPresenter> {
  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public MainActivityPresenter_MembersInjector(
      Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<MainActivityPresenter> create(
      Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new MainActivityPresenter_MembersInjector(endpointProvider, networkExecutorProvider);
  }

  @Override
  public void injectMembers(MainActivityPresenter instance) {
    // The endpoint is assigned before the executor; neither setter reads the other field, so the
    // order has no effect on the result.
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  /**
   * This qualifier only records which named Endpoint binding is meant; the method assigns whatever
   * Endpoint it receives, so the caller of create must pass the provider for that binding.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(MainActivityPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(MainActivityPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
