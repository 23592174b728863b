/*
 * Assembles a PlayersManager from a RadioManager, a VideoManager and a YoutubeManager. Each comes
 * from its own provider and is passed to the module's providedPlayersManager. The constructor only
 * stores the providers, and every get() resolves all three again before calling the module, with
 * no caching here. The static helper accepts the three managers already built, which lets a caller
 * combine instances it obtained elsewhere.
 */
package com.norrenor.application;

import com.norrenor.model.RadioManager;
import com.norrenor.model.players.PlayersManager;
import com.norrenor.model.players.VideoManager;
import com.norrenor.model.players.YoutubeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedPlayersManagerFactory implements Factory<PlayersManager> {
  private final MuzModule module;

  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<VideoManager> videoManagerProvider;

  private final Provider<YoutubeManager> youtubeManagerProvider;

  /**
   * Stores the providers only. None of the three managers is created until get() runs.
   */
  public MuzModule_ProvidedPlayersManagerFactory(
      MuzModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider) {
    this.module = module;
    this.radioManagerProvider = radioManagerProvider;
    this.videoManagerProvider = videoManagerProvider;
    this.youtubeManagerProvider = youtubeManagerProvider;
  }

  @Override
  public PlayersManager get() {
    // Arguments are evaluated left to right, so the radio, video and youtube providers are called
    // in that order. If the radio provider throws, the other two are not asked and no
    // PlayersManager is built.
    return providedPlayersManager(
        module,
        radioManagerProvider.get(),
        videoManagerProvider.get(),
        youtubeManagerProvider.get());
  }

  public static MuzModule_ProvidedPlayersManagerFactory create(
      MuzModule module,
      Provider<RadioManager> radioManagerProvider,
      Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider) {
    return new MuzModule_ProvidedPlayersManagerFactory(
        module, radioManagerProvider, videoManagerProvider, youtubeManagerProvider);
  }

  /**
   * Proxies {@link MuzModule#providedPlayersManager(RadioManager, VideoManager, YoutubeManager)}.
   */
  public static PlayersManager providedPlayersManager(
      MuzModule instance,
      RadioManager radioManager,
      VideoManager videoManager,
      YoutubeManager youtubeManager) {
    // If the module returns null, a NullPointerException carrying this message is thrown.
    return Preconditions.checkNotNull(
        instance.providedPlayersManager(radioManager, videoManager, youtubeManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
