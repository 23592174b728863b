/*
 * Fills six fields of an existing StarPresenter: analytics, vote manager, endpoint, network
 * executor, star subscription manager and an Android Context. The six providers are captured at
 * construction in the same order as the constructor and create parameters. Each injectMembers call
 * pulls one value from every provider. Each value passes through a public static setter that
 * assigns the matching field directly, so any single field can also be set without the injector.
 */
package com.norrenor.ui.fragment.star;

import android.content.Context;

import com.norrenor.model.VoteManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.subscriptions.SubscribeStarManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class StarPresenter_MembersInjector implements MembersInjector<StarPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<SubscribeStarManager> starManagerProvider;

  private final Provider<Context> contextProvider;

  public StarPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<SubscribeStarManager> starManagerProvider,
      Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.voteManagerProvider = voteManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.starManagerProvider = starManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Does the same as the constructor: it takes the providers in the same order and keeps no state
   * of its own.
   */
  public static MembersInjector<StarPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<SubscribeStarManager> starManagerProvider,
      Provider<Context> contextProvider) {
    return new StarPresenter_MembersInjector(
        analyticsManagerProvider,
        voteManagerProvider,
        endpointProvider,
        networkExecutorProvider,
        starManagerProvider,
        contextProvider);
  }

  @Override
  public void injectMembers(StarPresenter instance) {
    // Injection runs in a fixed order; if a get() fails, the fields assigned before it keep their
    // new values and the remaining fields stay untouched.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectVoteManager(instance, voteManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectStarManager(instance, starManagerProvider.get());
    // The Context is whatever the bound provider yields; this class does not tell an application
    // context from any other kind.
    injectContext(instance, contextProvider.get());
  }

  public static void injectAnalyticsManager(
      StarPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectVoteManager(StarPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(StarPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(
      StarPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectStarManager(
      StarPresenter instance, SubscribeStarManager starManager) {
    instance.starManager = starManager;
  }

  public static void injectContext(StarPresenter instance, Context context) {
    instance.context = context;
  }
}
