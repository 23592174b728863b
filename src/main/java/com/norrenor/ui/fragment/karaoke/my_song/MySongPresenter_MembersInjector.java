/*
 * Fills three fields of an existing MySongPresenter from providers fixed at construction:
 * networkExecutor, deviceIdProvider and mySongPlayer. injectMembers calls the providers in that
 * order and passes each result to its matching static setter. The setters can also be called on
 * their own to set one field without touching the others.
 */
package com.norrenor.ui.fragment.karaoke.my_song;

import com.norrenor.model.DeviceIdProvider;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySongPresenter_MembersInjector implements MembersInjector<MySongPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  /**
   * Holds a Provider of DeviceIdProvider. The field name drops the usual Provider suffix, so
   * deviceIdProvider.get() returns a DeviceIdProvider, not another provider.
   */
  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<MySongPlayer> mySongPlayerProvider;

  public MySongPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<MySongPlayer> mySongPlayerProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.mySongPlayerProvider = mySongPlayerProvider;
  }

  public static MembersInjector<MySongPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<MySongPlayer> mySongPlayerProvider) {
    return new MySongPresenter_MembersInjector(networkExecutorProvider, deviceIdProvider, mySongPlayerProvider);
  }

  @Override
  public void injectMembers(MySongPresenter instance) {
    // If a provider throws partway through, fields set by earlier lines stay set and later ones
    // keep their old values.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectDeviceIdProvider(instance, deviceIdProvider.get());
    injectMySongPlayer(instance, mySongPlayerProvider.get());
  }

  public static void injectNetworkExecutor(MySongPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectDeviceIdProvider(MySongPresenter instance,
      DeviceIdProvider deviceIdProvider) {
    instance.deviceIdProvider = deviceIdProvider;
  }

  public static void injectMySongPlayer(MySongPresenter instance, MySongPlayer mySongPlayer) {
    instance.mySongPlayer = mySongPlayer;
  }
}
