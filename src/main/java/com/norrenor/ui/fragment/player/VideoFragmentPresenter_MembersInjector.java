/*
 * Wires a VideoFragmentPresenter with a LikemeterStorage and an RtNetworkExecutor. The two
 * providers are captured once, at construction. Each injectMembers call asks both providers for a
 * value and hands the results to static setters, which write the presenter's fields directly.
 * Calling injectMembers twice on one presenter replaces both fields with whatever the providers
 * return at that time.
 */
package com.norrenor.ui.fragment.player;

import com.norrenor.model.LikemeterStorage;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragmentPresenter_MembersInjector implements MembersInjector<VideoFragmentPresenter> {
  private final Provider<LikemeterStorage> likemeterStorageProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public VideoFragmentPresenter_MembersInjector(Provider<LikemeterStorage> likemeterStorageProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.likemeterStorageProvider = likemeterStorageProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<VideoFragmentPresenter> create(
      Provider<LikemeterStorage> likemeterStorageProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new VideoFragmentPresenter_MembersInjector(likemeterStorageProvider, networkExecutorProvider);
  }

  @Override
  public void injectMembers(VideoFragmentPresenter instance) {
    // The storage is fetched and set first. A failure in its provider leaves both fields unset,
    // while a failure in the executor's provider leaves only networkExecutor unset.
    injectLikemeterStorage(instance, likemeterStorageProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  public static void injectLikemeterStorage(VideoFragmentPresenter instance,
      LikemeterStorage likemeterStorage) {
    instance.likemeterStorage = likemeterStorage;
  }

  public static void injectNetworkExecutor(VideoFragmentPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
