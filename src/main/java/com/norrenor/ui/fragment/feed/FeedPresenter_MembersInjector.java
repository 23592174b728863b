/*
 * Gives a FeedPresenter its RtNetworkExecutor. injectMembers asks the one stored provider for a
 * value on every call and assigns it to the presenter's networkExecutor field, the same write
 * injectNetworkExecutor offers for a value already in hand.
 */
package com.norrenor.ui.fragment.feed;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPresenter_MembersInjector implements MembersInjector<FeedPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public FeedPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<FeedPresenter> create(
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new FeedPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(FeedPresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  public static void injectNetworkExecutor(
      FeedPresenter instance, RtNetworkExecutor networkExecutor) {
    // This is a direct field write, so networkExecutor must be visible within this package.
    instance.networkExecutor = networkExecutor;
  }
}
