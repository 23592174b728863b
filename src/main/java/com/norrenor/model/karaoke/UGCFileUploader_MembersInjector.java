/*
 * Injects UGCFileUploader with a network executor and a device id provider. injectMembers fetches
 * one instance from each stored provider and assigns them through the two static setters, first
 * the executor and then the device id provider. Each setter writes a package-visible field and can
 * also be used on its own.
 */
package com.norrenor.model.karaoke;

import com.norrenor.model.DeviceIdProvider;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UGCFileUploader_MembersInjector implements MembersInjector<UGCFileUploader> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  public UGCFileUploader_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  public static MembersInjector<UGCFileUploader> create(
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DeviceIdProvider> deviceIdProvider) {
    return new UGCFileUploader_MembersInjector(networkExecutorProvider, deviceIdProvider);
  }

  @Override
  public void injectMembers(UGCFileUploader instance) {
    // The two fields are set independently; if the first provider throws, neither field is
    // written, because the second call is never reached.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectDeviceIdProvider(instance, deviceIdProvider.get());
  }

  public static void injectNetworkExecutor(UGCFileUploader instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectDeviceIdProvider(UGCFileUploader instance,
      DeviceIdProvider deviceIdProvider) {
    // The field and the provider share the name deviceIdProvider; here it holds the
    // DeviceIdProvider instance, not a javax Provider.
    instance.deviceIdProvider = deviceIdProvider;
  }
}
