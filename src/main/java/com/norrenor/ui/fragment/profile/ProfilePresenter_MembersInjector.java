/*
 * Fills a ProfilePresenter's networkExecutor and authStorage from two providers held since
 * construction. injectMembers requests one executor and one AuthStorage per call and assigns them
 * through the static setters. The setters write the presenter's fields directly, so those fields
 * must be non-private within this package.
 */
package com.norrenor.ui.fragment.profile;

import com.norrenor.network.executor.RtNetworkExecutor;
import com.norrenor.ui.fragment.auth.AuthStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<AuthStorage> authStorageProvider;

  public ProfilePresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.authStorageProvider = authStorageProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<AuthStorage> authStorageProvider) {
    return new ProfilePresenter_MembersInjector(networkExecutorProvider, authStorageProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectAuthStorage(instance, authStorageProvider.get());
  }

  /**
   * Because this setter is static and takes the value itself, code that holds an executor can
   * inject just this field and leave authStorage as it was.
   */
  public static void injectNetworkExecutor(ProfilePresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectAuthStorage(ProfilePresenter instance, AuthStorage authStorage) {
    instance.authStorage = authStorage;
  }
}
