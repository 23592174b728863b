/*
 * Fills the network executor of a FeedNewsPresenter. Each injectMembers call takes one value from
 * the held provider and assigns it through injectNetworkExecutor, which also works on its own with
 * a caller's value.
 */
package com.norrenor.ui.fragment.feed.news;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedNewsPresenter_MembersInjector
    implements MembersInjector<FeedNewsPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public FeedNewsPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<FeedNewsPresenter> create(
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new FeedNewsPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(FeedNewsPresenter instance) {
    // A null instance fails only at the assignment, after get has already run.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  public static void injectNetworkExecutor(
      FeedNewsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
