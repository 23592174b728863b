/*
 * Fills ten fields of an existing MainPresenter from providers held since construction: analytics,
 * duration logging, voting, endpoint, network executor, radio, video, YouTube, players manager and
 * Context. injectMembers walks them in declaration order, calling each provider once and passing
 * the result to a static setter that only assigns the field. Every setter is public, so a caller
 * can also set a single field without the providers. Nothing is checked or copied: null results
 * and shared objects go straight into the presenter.
 */
package com.norrenor.ui.fragment.main;

import android.content.Context;

import com.norrenor.model.RadioManager;
import com.norrenor.model.VoteManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.analytics.DurationAnalyticsLogger;
import com.norrenor.model.players.PlayersManager;
import com.norrenor.model.players.VideoManager;
import com.norrenor.model.players.YoutubeManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider;

  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<VideoManager> videoManagerProvider;

  private final Provider<YoutubeManager> youtubeManagerProvider;

  private final Provider<PlayersManager> playersManagerProvider;

  /**
   * This is a plain Context provider. Which Context it yields is decided by whoever builds the
   * injector.
   */
  private final Provider<Context> contextProvider;

  /**
   * Each parameter maps to the field of the same name. Because all ten provider types differ, a
   * mismatched argument order fails to compile rather than injecting the wrong object.
   */
  public MainPresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<RadioManager> radioManagerProvider,
      Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider,
      Provider<PlayersManager> playersManagerProvider,
      Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.durationAnalyticsLoggerProvider = durationAnalyticsLoggerProvider;
    this.voteManagerProvider = voteManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.radioManagerProvider = radioManagerProvider;
    this.videoManagerProvider = videoManagerProvider;
    this.youtubeManagerProvider = youtubeManagerProvider;
    this.playersManagerProvider = playersManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory that returns the injector as the MembersInjector interface. It takes the same
   * ten providers in the same order as the constructor.
   */
  public static MembersInjector<MainPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DurationAnalyticsLogger> durationAnalyticsLoggerProvider,
      Provider<VoteManager> voteManagerProvider, Provider<Endpoint> endpointProvider,
      Provider<RtNetworkExecutor> networkExecutorProvider,
      Provider<RadioManager> radioManagerProvider,
      Provider<VideoManager> videoManagerProvider,
      Provider<YoutubeManager> youtubeManagerProvider,
      Provider<PlayersManager> playersManagerProvider, Provider<Context> contextProvider) {
    return new MainPresenter_MembersInjector(analyticsManagerProvider, durationAnalyticsLoggerProvider, voteManagerProvider, endpointProvider, networkExecutorProvider, radioManagerProvider, videoManagerProvider, youtubeManagerProvider, playersManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // The order of these ten calls is the order in which the providers are read. If one throws,
    // fields assigned above it keep their new values, while those below keep their old ones.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectDurationAnalyticsLogger(instance, durationAnalyticsLoggerProvider.get());
    injectVoteManager(instance, voteManagerProvider.get());
    injectEndpoint(instance, endpointProvider.get());
    injectNetworkExecutor(instance, networkExecutorProvider.get());
    injectRadioManager(instance, radioManagerProvider.get());
    injectVideoManager(instance, videoManagerProvider.get());
    injectYoutubeManager(instance, youtubeManagerProvider.get());
    injectPlayersManager(instance, playersManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Each setter is a single field write with no check. The presenter's fields must stay visible to
   * this package for these assignments to compile.
   */
  public static void injectAnalyticsManager(MainPresenter instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectDurationAnalyticsLogger(MainPresenter instance,
      DurationAnalyticsLogger durationAnalyticsLogger) {
    instance.durationAnalyticsLogger = durationAnalyticsLogger;
  }

  public static void injectVoteManager(MainPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  /**
   * The MUZ_TV_ENDPOINT qualifier on this setter is not enforced by the method. endpointProvider,
   * passed to the constructor, determines which Endpoint is stored.
   */
  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(MainPresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(MainPresenter instance,
      RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectRadioManager(MainPresenter instance, RadioManager radioManager) {
    instance.radioManager = radioManager;
  }

  public static void injectVideoManager(MainPresenter instance, VideoManager videoManager) {
    instance.videoManager = videoManager;
  }

  public static void injectYoutubeManager(MainPresenter instance, YoutubeManager youtubeManager) {
    instance.youtubeManager = youtubeManager;
  }

  /**
   * Stored alongside the separate radio, video and YouTube managers. This injector keeps all four
   * independent and does not link them.
   */
  public static void injectPlayersManager(MainPresenter instance, PlayersManager playersManager) {
    instance.playersManager = playersManager;
  }

  public static void injectContext(MainPresenter instance, Context context) {
    // Overwrites any Context the presenter already holds. A later injectMembers call would replace
    // it again with a fresh provider lookup.
    instance.context = context;
  }
}
