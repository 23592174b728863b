/*
 * Supplies NewsItemPresenter with an RtNetworkExecutor: on every call, injectMembers pulls one
 * value from the stored provider and assigns it to the presenter's package-visible networkExecutor
 * field.
 */
package com.norrenor.ui.fragment.news;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsItemPresenter_MembersInjector implements MembersInjector<NewsItemPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  public NewsItemPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
  }

  public static MembersInjector<NewsItemPresenter> create(
      Provider<RtNetworkExecutor> networkExecutorProvider) {
    return new NewsItemPresenter_MembersInjector(networkExecutorProvider);
  }

  @Override
  public void injectMembers(NewsItemPresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
  }

  /**
   * This setter is static, so a caller that already holds an executor can set the field without a
   * provider; it overwrites any earlier value.
   */
  public static void injectNetworkExecutor(NewsItemPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }
}
