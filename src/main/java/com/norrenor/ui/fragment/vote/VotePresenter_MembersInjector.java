/*
 * Fills six fields of a VotePresenter (analytics manager, endpoint, network executor, vote
 * manager, context and auth storage) from six Providers kept since construction. injectMembers
 * reads each provider once, in a fixed order, and passes each value to a matching static setter.
 * Those setters can also be called alone to set a single field without any provider. Every setter
 * is a plain assignment, so the presenter's fields must be reachable from this package, and no
 * value is checked for null.
 */
package com.norrenor.ui.fragment.vote;

import android.content.Context;

import com.norrenor.model.VoteManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;
import com.norrenor.ui.fragment.auth.AuthStorage;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class VotePresenter_MembersInjector implements MembersInjector<VotePresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthStorage> authStorageProvider;

  /**
   * Each provider is only stored here; none is invoked until injectMembers, so construction
   * performs no lookups.
   */
  public VotePresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Context> contextProvider,
      Provider<AuthStorage> authStorageProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.voteManagerProvider = voteManagerProvider;
    this.contextProvider = contextProvider;
    this.authStorageProvider = authStorageProvider;
  }

  public static MembersInjector<VotePresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Context> contextProvider,
      Provider<AuthStorage> authStorageProvider) {
    return new VotePresenter_MembersInjector(analyticsManagerProvider, endpointProvider, networkExecutorProvider, voteManagerProvider, contextProvider, authStorageProvider);
  }

  @Override
  public void injectMembers(VotePresenter instance) {
    // Values are fetched and assigned one at a time in this order; if a provider's get throws, the
    // fields earlier in the list are already set and the later ones keep their previous values.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectVoteManager(instance, voteManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectAuthStorage(instance, authStorageProvider.get());
  }

  public static void injectAnalyticsManager(VotePresenter instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * The qualifier annotation records which named Endpoint binding feeds this field; the body
   * assigns whatever endpoint it is given.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(VotePresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(VotePresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectVoteManager(VotePresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  /**
   * The Context is stored exactly as supplied, so the presenter keeps that reference for as long
   * as it lives.
   */
  public static void injectContext(VotePresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectAuthStorage(VotePresenter instance, AuthStorage authStorage) {
    instance.authStorage = authStorage;
  }
}
