/*
 * Injects an RtNetworkExecutor and a PlayersManager into a VideoMainPresenter for Dagger. create
 * holds one provider for each, and injectMembers resolves both and stores them directly in the
 * presenter's fields. Each static method sets one of those fields from a value the caller already
 * has.
 */
package com.norrenor.ui.fragment.video.main;

import com.norrenor.model.players.PlayersManager;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoMainPresenter_MembersInjector implements MembersInjector<VideoMainPresenter> {
  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<PlayersManager> playersManagerProvider;

  public VideoMainPresenter_MembersInjector(Provider<RtNetworkExecutor> networkExecutorProvider, Provider<PlayersManager> playersManagerProvider) {
    this.networkExecutorProvider = networkExecutorProvider;
    this.playersManagerProvider = playersManagerProvider;
  }

  public static MembersInjector<VideoMainPresenter> create(Provider<RtNetworkExecutor> networkExecutorProvider, Provider<PlayersManager> playersManagerProvider) {
    return new VideoMainPresenter_MembersInjector(networkExecutorProvider, playersManagerProvider);
  }

  @Override
  public void injectMembers(VideoMainPresenter instance) {
    // The network executor is resolved and assigned before the players manager. Because the writes
    // are direct, both fields must be reachable from this package, and a null instance fails here
    // with NullPointerException.
    instance.networkExecutor = networkExecutorProvider.get();
    instance.playersManager = playersManagerProvider.get();
  }

  public static void injectNetworkExecutor(VideoMainPresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectPlayersManager(VideoMainPresenter instance, PlayersManager playersManager) {
    instance.playersManager = playersManager;
  }
}
