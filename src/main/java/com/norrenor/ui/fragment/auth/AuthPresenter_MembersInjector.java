/*
 * Sets the network executor and auth storage of an AuthPresenter from two held providers. Each
 * injectMembers call reads each provider once, executor first, and assigns the result straight
 * into the presenter's fields, so those fields must be reachable from this package. Each static
 * inject method does a single assignment and can be used on its own.
 */
package com.norrenor.ui.fragment.auth;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthPresenter_MembersInjector implements MembersInjector<AuthPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<AuthStorage> authStorageProvider;

  public AuthPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.authStorageProvider = authStorageProvider;
  }

  public static MembersInjector<AuthPresenter> create(
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    return new AuthPresenter_MembersInjector(networkExecutorProvider, authStorageProvider);
  }

  @Override
  public void injectMembers(AuthPresenter instance) {
    // A null instance fails only at the assignment, after the provider's get has already run.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectAuthStorage(instance, authStorageProvider.get());
  }

  public static void injectNetworkExecutor(
      AuthPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectAuthStorage(
      AuthPresenter instance, AuthStorage authStorage) {
    instance.authStorage = authStorage;
  }
}
