/*
 * Builds a TrackManager from four inputs: a Context, an Endpoint, an RtNetworkExecutor and an
 * AnalyticsManager. Each is fetched from its own provider and passed to the module's trackManager
 * method. The constructor only stores the providers, so nothing is resolved until get(), and every
 * call resolves all four again. The static helper takes the values already resolved.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.TrackManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_TrackManagerFactory implements Factory<TrackManager> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Keeps the providers without calling them, so no executor or analytics manager is created here.
   */
  public MuzModule_TrackManagerFactory(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public TrackManager get() {
    // Providers are called left to right: context, endpoint, executor, then analytics. If the
    // executor provider throws, the analytics provider is not reached and the module method does
    // not run.
    return trackManager(
        module,
        contextProvider.get(),
        endpointProvider.get(),
        networkExecutorProvider.get(),
        analyticsManagerProvider.get());
  }

  public static MuzModule_TrackManagerFactory create(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Passes the providers in the same order the constructor declares them.
    return new MuzModule_TrackManagerFactory(
        module, contextProvider, endpointProvider, networkExecutorProvider, analyticsManagerProvider);
  }

  /**
   * Proxies {@link MuzModule#trackManager(Context, Endpoint, RtNetworkExecutor, AnalyticsManager)}.
   */
  public static TrackManager trackManager(
      MuzModule instance,
      Context context,
      Endpoint endpoint,
      RtNetworkExecutor networkExecutor,
      AnalyticsManager analyticsManager) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // get() does not return null.
    return Preconditions.checkNotNull(
        instance.trackManager(context, endpoint, networkExecutor, analyticsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
