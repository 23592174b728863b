/*
 * Builds a RadioManager from five inputs: a Context, a TrackManager, an Endpoint, an
 * RtNetworkExecutor and an AnalyticsManager. Each comes from its own provider and is passed to the
 * module's radioManager method. The constructor only stores the providers, and every get()
 * resolves all five again before calling the module, with no caching here. The static helper
 * accepts the resolved values so a caller can skip the providers.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.RadioManager;
import com.norrenor.model.TrackManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_RadioManagerFactory implements Factory<RadioManager> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TrackManager> trackManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Stores the six references without calling any provider, so creating this factory does not
   * build a TrackManager or executor.
   */
  public MuzModule_RadioManagerFactory(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<TrackManager> trackManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.trackManagerProvider = trackManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RadioManager get() {
    // Arguments are evaluated left to right, so the providers run in the order context, track
    // manager, endpoint, executor, analytics. For example, if the endpoint provider throws, the
    // executor and analytics providers are never called, and no RadioManager is built.
    return radioManager(
        module,
        contextProvider.get(),
        trackManagerProvider.get(),
        endpointProvider.get(),
        networkExecutorProvider.get(),
        analyticsManagerProvider.get());
  }

  /**
   * Same as calling the constructor. The parameter order must match the constructor exactly,
   * because the four provider types after Context are all distinct but are passed by position.
   */
  public static MuzModule_RadioManagerFactory create(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<TrackManager> trackManagerProvider,
      Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MuzModule_RadioManagerFactory(
        module,
        contextProvider,
        trackManagerProvider,
        endpointProvider,
        networkExecutorProvider,
        analyticsManagerProvider);
  }

  /**
   * Proxies {@link MuzModule#radioManager(Context, TrackManager, Endpoint, RtNetworkExecutor,
   * com.norrenor.model.analytics.AnalyticsManager)}.
   */
  public static RadioManager radioManager(
      MuzModule instance,
      Context context,
      TrackManager trackManager,
      Endpoint endpoint,
      RtNetworkExecutor networkExecutor,
      AnalyticsManager analyticsManager) {
    // If the module returns null, a NullPointerException with this message is thrown rather than
    // handing out a null RadioManager.
    return Preconditions.checkNotNull(
        instance.radioManager(context, trackManager, endpoint, networkExecutor, analyticsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
