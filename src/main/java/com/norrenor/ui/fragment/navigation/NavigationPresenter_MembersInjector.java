/*
 * Fills a NavigationPresenter's networkExecutor and authStorage fields from two Dagger providers.
 * create or the constructor stores the providers, and injectMembers then fetches one value from
 * each and passes it to a static setter. The setters assign the presenter's fields directly, so
 * those fields must be visible within this package.
 */
package com.norrenor.ui.fragment.navigation;

import com.norrenor.network.executor.RtNetworkExecutor;
import com.norrenor.ui.fragment.auth.AuthStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationPresenter_MembersInjector implements MembersInjector<NavigationPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<AuthStorage> authStorageProvider;

  public NavigationPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.authStorageProvider = authStorageProvider;
  }

  public static MembersInjector<NavigationPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    return new NavigationPresenter_MembersInjector(networkExecutorProvider, authStorageProvider);
  }

  @Override
  public void injectMembers(NavigationPresenter instance) {
    // The order is fixed: if the executor's provider succeeds but the AuthStorage provider throws,
    // the presenter is left with networkExecutor set and authStorage untouched.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectAuthStorage(instance, authStorageProvider.get());
  }

  public static void injectNetworkExecutor(NavigationPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectAuthStorage(NavigationPresenter instance, AuthStorage authStorage) {
    instance.authStorage = authStorage;
  }
}
