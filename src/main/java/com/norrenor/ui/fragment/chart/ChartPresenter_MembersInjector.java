/*
 * Fills five fields of a ChartPresenter: analytics manager, vote manager, endpoint, network
 * executor and Android context. The five providers are kept in the order the constructor and
 * create take them. injectMembers reads each provider once, in that same order, before assigning
 * its value. Each static inject method writes one field and nothing else, so a caller can set a
 * single dependency by hand. Because the assignments happen one after another, a failing get
 * leaves the earlier fields set and the later ones untouched.
 */
package com.norrenor.ui.fragment.chart;

import android.content.Context;

import com.norrenor.model.VoteManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class ChartPresenter_MembersInjector implements MembersInjector<ChartPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Context> contextProvider;

  public ChartPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.voteManagerProvider = voteManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ChartPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VoteManager> voteManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    return new ChartPresenter_MembersInjector(
        analyticsManagerProvider,
        voteManagerProvider,
        endpointProvider,
        networkExecutorProvider,
        contextProvider);
  }

  @Override
  public void injectMembers(ChartPresenter instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectVoteManager(instance, voteManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    // The context is requested last, so if any earlier provider throws, this field is left unset
    // along with every field after the failure.
    injectContext(instance, contextProvider.get());
  }

  public static void injectAnalyticsManager(
      ChartPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectVoteManager(
      ChartPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  /**
   * The qualifier marks which Endpoint binding belongs in this field; the method itself does no
   * check and assigns whatever Endpoint it receives.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(
      ChartPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(
      ChartPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectContext(
      ChartPresenter instance, Context context) {
    instance.context = context;
  }
}
