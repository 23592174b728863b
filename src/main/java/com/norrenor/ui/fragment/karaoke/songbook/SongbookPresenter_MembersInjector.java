/*
 * Supplies an Endpoint and a network executor to an existing SongbookPresenter. Both providers are
 * stored at construction. injectMembers reads the endpoint provider first, then the executor
 * provider, and writes each result into the matching presenter field.
 */
package com.norrenor.ui.fragment.karaoke.songbook;

import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SongbookPresenter_MembersInjector implements MembersInjector<SongbookPresenter> {
  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public SongbookPresenter_MembersInjector(Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<SongbookPresenter> create(Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new SongbookPresenter_MembersInjector(endpointProvider, networkExecutorProvider);
  }

  @Override
  public void injectMembers(SongbookPresenter instance) {
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  /**
   * The MUZ_TV_ENDPOINT qualifier is only an annotation on this setter. The method accepts any
   * Endpoint, so the provider passed to create decides which one the presenter gets.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(SongbookPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(SongbookPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
