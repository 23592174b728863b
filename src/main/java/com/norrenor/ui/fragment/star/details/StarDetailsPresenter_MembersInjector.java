/*
 * Fills four fields of an existing StarDetailsPresenter: vote manager, endpoint, network executor
 * and an Android Context. Unlike the other presenters here, it takes no analytics provider. The
 * providers are captured at construction, and injectMembers pulls one value from each and hands it
 * to a static setter that assigns the field directly.
 */
package com.norrenor.ui.fragment.star.details;

import android.content.Context;

import com.norrenor.model.VoteManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class StarDetailsPresenter_MembersInjector implements MembersInjector<StarDetailsPresenter> {
  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Context> contextProvider;

  public StarDetailsPresenter_MembersInjector(Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    this.voteManagerProvider = voteManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<StarDetailsPresenter> create(
      Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    return new StarDetailsPresenter_MembersInjector(
        voteManagerProvider, endpointProvider, networkExecutorProvider, contextProvider);
  }

  @Override
  public void injectMembers(StarDetailsPresenter instance) {
    // The order is vote manager, endpoint, executor, context; an exception from any get() stops
    // the sequence, and the fields set before it remain assigned.
    injectVoteManager(instance, voteManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectVoteManager(StarDetailsPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  /**
   * The qualifier records which named Endpoint binding this setter takes; the body itself just
   * assigns the argument, whatever its source.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(StarDetailsPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(
      StarDetailsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectContext(StarDetailsPresenter instance, Context context) {
    // There is no null check, so a null from the provider is stored as is.
    instance.context = context;
  }
}
