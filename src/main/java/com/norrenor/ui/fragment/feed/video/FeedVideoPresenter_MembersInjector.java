/*
 * Gives an existing FeedVideoPresenter its RtNetworkExecutor. injectMembers pulls one executor
 * from the provider kept since construction and passes it to injectNetworkExecutor, which assigns
 * it to the presenter's field.
 */
package com.norrenor.ui.fragment.feed.video;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedVideoPresenter_MembersInjector implements MembersInjector<FeedVideoPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public FeedVideoPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<FeedVideoPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new FeedVideoPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(FeedVideoPresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  /**
   * Can be used without any provider to give a presenter a specific executor. It overwrites
   * whatever the field held before.
   */
  public static void injectNetworkExecutor(FeedVideoPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
