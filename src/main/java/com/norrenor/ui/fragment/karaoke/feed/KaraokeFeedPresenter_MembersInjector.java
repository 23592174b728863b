/*
 * Supplies an existing KaraokeFeedPresenter with an RtNetworkExecutor. The provider is fixed when
 * the injector is built, and each injectMembers call reads it once and stores the result in the
 * presenter's networkExecutor field.
 */
package com.norrenor.ui.fragment.karaoke.feed;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KaraokeFeedPresenter_MembersInjector implements MembersInjector<KaraokeFeedPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public KaraokeFeedPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<KaraokeFeedPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new KaraokeFeedPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(KaraokeFeedPresenter instance) {
    // A fresh lookup is made per call, so re-injecting replaces the executor with whatever the
    // provider now returns.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  public static void injectNetworkExecutor(KaraokeFeedPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
