/*
 * Supplies a PlayerFragment with a DurationAnalyticsLogger and a PlayersManager. The constructor,
 * reached through create, keeps one provider for each. injectMembers reads a value from each
 * provider in turn and passes it to the matching static setter. The setter overwrites the
 * fragment's field without any check, so a null from a provider is stored as null.
 */
package com.norrenor.ui.fragment.player.sdk;

import com.norrenor.model.analytics.DurationAnalyticsLogger;
import com.norrenor.model.players.PlayersManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider;

  private final Provider<PlayersManager> playersManagerProvider;

  public PlayerFragment_MembersInjector(
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<PlayersManager> playersManagerProvider) {
    this.durationAnalyticsLoggerProvider = durationAnalyticsLoggerProvider;
    this.playersManagerProvider = playersManagerProvider;
  }

  public static MembersInjector<PlayerFragment> create(
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<PlayersManager> playersManagerProvider) {
    return new PlayerFragment_MembersInjector(durationAnalyticsLoggerProvider, playersManagerProvider);
  }

  @Override
  public void injectMembers(PlayerFragment instance) {
    // The logger is assigned before the players manager is even requested, so an exception from
    // the second provider leaves the fragment half injected.
    injectDurationAnalyticsLogger(instance, durationAnalyticsLoggerProvider.get());
    injectPlayersManager(instance, playersManagerProvider.get());
  }

  public static void injectDurationAnalyticsLogger(PlayerFragment instance,
      DurationAnalyticsLogger durationAnalyticsLogger) {
    instance.durationAnalyticsLogger = durationAnalyticsLogger;
  }

  public static void injectPlayersManager(PlayerFragment instance,
      PlayersManager playersManager) {
    instance.playersManager = playersManager;
  }
}
