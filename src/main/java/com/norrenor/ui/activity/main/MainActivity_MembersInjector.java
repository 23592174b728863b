/*
 * Sets the video player managers on a MainActivity. create keeps providers for a VideoManager and
 * a YoutubeManager; injectMembers takes one instance from each and passes them to the static
 * setters, which assign the activity's fields directly.
 */
package com.norrenor.ui.activity.main;

import com.norrenor.model.players.VideoManager;
import com.norrenor.model.players.YoutubeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<VideoManager> videoManagerProvider;

  private final Provider<YoutubeManager> youtubeManagerProvider;

  public MainActivity_MembersInjector(Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider) {
    this.videoManagerProvider = videoManagerProvider;
    this.youtubeManagerProvider = youtubeManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider) {
    return new MainActivity_MembersInjector(videoManagerProvider, youtubeManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // VideoManager is fetched and assigned before YoutubeManager, in the order the providers were
    // given to create.
    injectVideoManager(instance, videoManagerProvider.get());
    injectYoutubeManager(instance, youtubeManagerProvider.get());
  }

  /**
   * Usable without a provider, for example to place a specific manager on the activity; it
   * overwrites any value already present.
   */
  public static void injectVideoManager(MainActivity instance, VideoManager videoManager) {
    instance.videoManager = videoManager;
  }

  public static void injectYoutubeManager(MainActivity instance,
      YoutubeManager youtubeManager) {
    instance.youtubeManager = youtubeManager;
  }
}
