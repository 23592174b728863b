/*
 * Fills four fields of an existing CommentsPresenter: analytics, endpoint, network executor and an
 * Android Context. Providers are stored at construction in parameter order. injectMembers fetches
 * one value from each and passes it to a matching static setter, which assigns the field directly.
 */
package com.norrenor.ui.fragment.star.comments;

import android.content.Context;

import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class CommentsPresenter_MembersInjector implements MembersInjector<CommentsPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Context> contextProvider;

  public CommentsPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CommentsPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> contextProvider) {
    return new CommentsPresenter_MembersInjector(
        analyticsManagerProvider, endpointProvider, networkExecutorProvider, contextProvider);
  }

  @Override
  public void injectMembers(CommentsPresenter instance) {
    // Setters run in the order analytics, endpoint, executor, context; if one provider throws, the
    // fields after it are not assigned for this call.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectAnalyticsManager(
      CommentsPresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * The qualifier names the Endpoint binding this setter stands for; the body only stores the
   * argument, so a direct caller can pass any Endpoint.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(CommentsPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(
      CommentsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectContext(CommentsPresenter instance, Context context) {
    // The Context is stored as a plain reference with no wrapping or conversion, so the presenter
    // keeps whichever Context the provider supplied.
    instance.context = context;
  }
}
