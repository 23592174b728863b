/*
 * Sets the network executor and endpoint of a FeedLivePresenter. Both providers come in through
 * the constructor or create. Each injectMembers call reads them once, executor first and endpoint
 * second, assigning each result straight into the presenter's fields. Each static inject method
 * writes one field and can be used alone.
 */
package com.norrenor.ui.fragment.feed.live;

import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class FeedLivePresenter_MembersInjector implements MembersInjector<FeedLivePresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Endpoint> endpointProvider;

  public FeedLivePresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Endpoint> endpointProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.endpointProvider = endpointProvider;
  }

  public static MembersInjector<FeedLivePresenter> create(
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Endpoint> endpointProvider) {
    return new FeedLivePresenter_MembersInjector(networkExecutorProvider, endpointProvider);
  }

  @Override
  public void injectMembers(FeedLivePresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    // If the executor provider throws, the endpoint is never requested and neither field changes.
    injectEndpoint(instance, endpointProvider.get());
  }

  public static void injectNetworkExecutor(
      FeedLivePresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  /**
   * The qualifier says which Endpoint binding this field expects; the body does not check it and
   * stores any Endpoint passed in.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(
      FeedLivePresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }
}
