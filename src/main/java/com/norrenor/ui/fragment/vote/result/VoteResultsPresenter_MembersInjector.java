/*
 * Populates four fields of a VoteResultsPresenter (endpoint, network executor, vote manager and
 * context) from Providers captured at construction. Unlike the VotePresenter injector, it supplies
 * no analytics manager or auth storage. injectMembers queries each provider once and passes the
 * result to a static setter that assigns the field directly.
 */
package com.norrenor.ui.fragment.vote.result;

import android.content.Context;

import com.norrenor.model.VoteManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class VoteResultsPresenter_MembersInjector implements MembersInjector<VoteResultsPresenter> {
  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Context> contextProvider;

  public VoteResultsPresenter_MembersInjector(Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Context> contextProvider) {
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.voteManagerProvider = voteManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<VoteResultsPresenter> create(
      Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Context> contextProvider) {
    return new VoteResultsPresenter_MembersInjector(endpointProvider, networkExecutorProvider, voteManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(VoteResultsPresenter instance) {
    // The order is endpoint, executor, vote manager, then context; a provider that throws leaves
    // the later fields unset, while the earlier ones keep their new values.
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectVoteManager(instance, voteManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * The named qualifier ties this setter to one specific Endpoint binding; the body itself accepts
   * any Endpoint.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(VoteResultsPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(VoteResultsPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectVoteManager(VoteResultsPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  /**
   * After this assignment the presenter holds the passed Context directly.
   */
  public static void injectContext(VoteResultsPresenter instance, Context context) {
    instance.context = context;
  }
}
