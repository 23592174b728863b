/*
 * Injects three collaborators into a VideoFragment: a DurationAnalyticsLogger, a PlayersManager
 * and an AnalyticsManager. Dagger builds this injector through create, with one provider per
 * dependency. injectMembers then calls each provider once, in that order, and hands the results to
 * static setters. The setters assign the fragment's fields directly, so those fields must be
 * reachable from this package.
 */
package com.norrenor.ui.fragment.player;

import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.analytics.DurationAnalyticsLogger;
import com.norrenor.model.players.PlayersManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider;

  private final Provider<PlayersManager> playersManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoFragment_MembersInjector(
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<PlayersManager> playersManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.durationAnalyticsLoggerProvider = durationAnalyticsLoggerProvider;
    this.playersManagerProvider = playersManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoFragment> create(
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<PlayersManager> playersManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoFragment_MembersInjector(durationAnalyticsLoggerProvider, playersManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // Each get() is evaluated just before its own assignment. So if the PlayersManager provider
    // throws, durationAnalyticsLogger is already set, while playersManager and analyticsManager
    // keep their previous values.
    injectDurationAnalyticsLogger(instance, durationAnalyticsLoggerProvider.get());
    injectPlayersManager(instance, playersManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectDurationAnalyticsLogger(VideoFragment instance,
      DurationAnalyticsLogger durationAnalyticsLogger) {
    instance.durationAnalyticsLogger = durationAnalyticsLogger;
  }

  public static void injectPlayersManager(VideoFragment instance, PlayersManager playersManager) {
    instance.playersManager = playersManager;
  }

  public static void injectAnalyticsManager(VideoFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
