/*
 * Injects a network executor and a Context into an existing KaraokeSingPresenter. injectMembers
 * reads the two providers given at construction, executor first and context second. It assigns
 * each result to the presenter's field through a static setter that can also be called alone.
 */
package com.norrenor.ui.fragment.karaoke.sing;

import android.content.Context;

import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KaraokeSingPresenter_MembersInjector implements MembersInjector<KaraokeSingPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  /**
   * Its value lands in the presenter's appContext field. Nothing here checks which kind of Context
   * the provider returns.
   */
  private final Provider<Context> appContextProvider;

  public KaraokeSingPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> appContextProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<KaraokeSingPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<Context> appContextProvider) {
    return new KaraokeSingPresenter_MembersInjector(networkExecutorProvider, appContextProvider);
  }

  @Override
  public void injectMembers(KaraokeSingPresenter instance) {
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    // Runs after the executor assignment, so a failure in the executor provider leaves appContext
    // unchanged.
    injectAppContext(instance, appContextProvider.get());
  }

  public static void injectNetworkExecutor(KaraokeSingPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectAppContext(KaraokeSingPresenter instance, Context appContext) {
    instance.appContext = appContext;
  }
}
