/*
 * Puts an RtNetworkExecutor into a FeedProgramsPresenter that already exists. The constructor or
 * create stores a provider, and each injectMembers call asks that provider for an executor and
 * writes it straight into the presenter's networkExecutor field.
 */
package com.norrenor.ui.fragment.feed.programs;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedProgramsPresenter_MembersInjector implements MembersInjector<FeedProgramsPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public FeedProgramsPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<FeedProgramsPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new FeedProgramsPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(FeedProgramsPresenter instance) {
    // The provider is asked again on every call, so injecting twice reads it twice. Whatever it
    // returns, null included, is stored without a check.
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  public static void injectNetworkExecutor(FeedProgramsPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
