/*
 * Builds the RtNetworkExecutor from three inputs: a Context, an Endpoint and a DeviceIdProvider.
 * Each input comes from its own provider and is passed to the module's providedNetworkExecutor.
 * The constructor only stores the providers, so nothing is resolved until get() is called, and
 * every call resolves all three again. The static helper takes the already resolved values
 * directly.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.DeviceIdProvider;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedNetworkExecutorFactory
    implements Factory<RtNetworkExecutor> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  /**
   * Keeps the providers without calling them, so building this factory triggers no work in its
   * dependencies.
   */
  public MuzModule_ProvidedNetworkExecutorFactory(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<Endpoint> endpointProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointProvider = endpointProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public RtNetworkExecutor get() {
    // Java evaluates arguments left to right, so the providers are asked in the order context,
    // endpoint, then device id. If the endpoint provider throws, the device id provider is not
    // called.
    return providedNetworkExecutor(
        module, contextProvider.get(), endpointProvider.get(), deviceIdProvider.get());
  }

  public static MuzModule_ProvidedNetworkExecutorFactory create(
      MuzModule module,
      Provider<Context> contextProvider,
      Provider<Endpoint> endpointProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    return new MuzModule_ProvidedNetworkExecutorFactory(
        module, contextProvider, endpointProvider, deviceIdProvider);
  }

  /**
   * Proxies {@link MuzModule#providedNetworkExecutor(Context, Endpoint, DeviceIdProvider)}.
   */
  public static RtNetworkExecutor providedNetworkExecutor(
      MuzModule instance,
      Context context,
      Endpoint endpoint,
      DeviceIdProvider deviceIdProvider) {
    // If the module returns null, a NullPointerException with this message is thrown instead of a
    // null executor being handed out.
    return Preconditions.checkNotNull(
        instance.providedNetworkExecutor(context, endpoint, deviceIdProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
