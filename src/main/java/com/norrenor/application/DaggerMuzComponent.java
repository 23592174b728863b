/*
 * Wires the app's object graph from a single MuzModule and fills the fields of activities,
 * fragments and presenters on request. Builder.muzModule supplies the module, and build() calls
 * the private constructor. The constructor runs initialize, which assigns every Provider field and
 * then every MembersInjector field built from them, so every inject call sees a fully built
 * component. Providers wrapped in DoubleCheck hand out one shared instance per component, while
 * the bare lambdas call the module method on every get(). Each inject overload forwards its
 * argument to the matching injector, except four, which do nothing or set public fields directly.
 */
package com.norrenor.application;

import android.app.Application;
import android.content.Context;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.norrenor.game.feed.FeedGamesActivity;
import com.norrenor.game.feed.FeedGamesActivity_MembersInjector;
import com.norrenor.game.feed.FeedGamesPresenter;
import com.norrenor.game.guessthestar.GuessTheStarGameFragment;
import com.norrenor.game.guessthestar.GuessTheStarGameFragment_MembersInjector;
import com.norrenor.game.guessthestar.GuessTheStarIntroFragment;
import com.norrenor.game.guessthestar.GuessTheStarIntroFragment_MembersInjector;
import com.norrenor.game.guessthestar.GuessTheStarPresenter;
import com.norrenor.model.DaoSession;
import com.norrenor.model.DeviceIdProvider;
import com.norrenor.model.LikemeterStorage;
import com.norrenor.model.NotificationManager;
import com.norrenor.model.RadioManager;
import com.norrenor.model.TrackManager;
import com.norrenor.model.VoteManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.analytics.DurationAnalyticsLogger;
import com.norrenor.model.karaoke.UGCFileUploader;
import com.norrenor.model.karaoke.UGCFileUploader_MembersInjector;
import com.norrenor.model.players.PlayersManager;
import com.norrenor.model.players.VideoManager;
import com.norrenor.model.players.YoutubeManager;
import com.norrenor.model.subscriptions.SubscribeStarManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;
import com.norrenor.ui.activity.main.MainActivity;
import com.norrenor.ui.activity.main.MainActivityPresenter;
import com.norrenor.ui.activity.main.MainActivityPresenter_MembersInjector;
import com.norrenor.ui.activity.main.MainActivity_MembersInjector;
import com.norrenor.ui.fragment.auth.AuthFragment;
import com.norrenor.ui.fragment.auth.AuthFragment_MembersInjector;
import com.norrenor.ui.fragment.auth.AuthPresenter;
import com.norrenor.ui.fragment.auth.AuthPresenter_MembersInjector;
import com.norrenor.ui.fragment.auth.AuthStorage;
import com.norrenor.ui.fragment.auth.vk.VkAuthActivity;
import com.norrenor.ui.fragment.auth.vk.VkAuthActivity_MembersInjector;
import com.norrenor.ui.fragment.auth.vk.VkAuthPresenter;
import com.norrenor.ui.fragment.chart.ChartFragment;
import com.norrenor.ui.fragment.chart.ChartFragment_MembersInjector;
import com.norrenor.ui.fragment.chart.ChartPresenter;
import com.norrenor.ui.fragment.chart.ChartPresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.FeedFragment;
import com.norrenor.ui.fragment.feed.FeedFragment_MembersInjector;
import com.norrenor.ui.fragment.feed.FeedPresenter;
import com.norrenor.ui.fragment.feed.FeedPresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.live.FeedLivePresenter;
import com.norrenor.ui.fragment.feed.live.FeedLivePresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.news.FeedNewsPresenter;
import com.norrenor.ui.fragment.feed.news.FeedNewsPresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.programs.FeedProgramsPresenter;
import com.norrenor.ui.fragment.feed.programs.FeedProgramsPresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.radio.FeedRadioPresenter;
import com.norrenor.ui.fragment.feed.radio.FeedRadioPresenter_MembersInjector;
import com.norrenor.ui.fragment.feed.video.FeedVideoPresenter;
import com.norrenor.ui.fragment.feed.video.FeedVideoPresenter_MembersInjector;
import com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedPresenter;
import com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedPresenter_MembersInjector;
import com.norrenor.ui.fragment.karaoke.my_song.MySongPlayer;
import com.norrenor.ui.fragment.karaoke.my_song.MySongPlayer_MembersInjector;
import com.norrenor.ui.fragment.karaoke.my_song.MySongPresenter;
import com.norrenor.ui.fragment.karaoke.my_song.MySongPresenter_MembersInjector;
import com.norrenor.ui.fragment.karaoke.sing.KaraokeSingPresenter;
import com.norrenor.ui.fragment.karaoke.sing.KaraokeSingPresenter_MembersInjector;
import com.norrenor.ui.fragment.karaoke.songbook.SongbookPresenter;
import com.norrenor.ui.fragment.karaoke.songbook.SongbookPresenter_MembersInjector;
import com.norrenor.ui.fragment.main.MainFragment;
import com.norrenor.ui.fragment.main.MainFragment_MembersInjector;
import com.norrenor.ui.fragment.main.MainPresenter;
import com.norrenor.ui.fragment.main.MainPresenter_MembersInjector;
import com.norrenor.ui.fragment.navigation.NavigationFragment;
import com.norrenor.ui.fragment.navigation.NavigationFragment_MembersInjector;
import com.norrenor.ui.fragment.navigation.NavigationPresenter;
import com.norrenor.ui.fragment.navigation.NavigationPresenter_MembersInjector;
import com.norrenor.ui.fragment.news.NewsItemPresenter;
import com.norrenor.ui.fragment.news.NewsItemPresenter_MembersInjector;
import com.norrenor.ui.fragment.player.VideoFragmentPresenter;
import com.norrenor.ui.fragment.player.VideoFragmentPresenter_MembersInjector;
import com.norrenor.ui.fragment.player.VideoFragment_MembersInjector;
import com.norrenor.ui.fragment.player.sdk.PlayerFragment;
import com.norrenor.ui.fragment.player.sdk.PlayerFragment_MembersInjector;
import com.norrenor.ui.fragment.profile.ProfileEditFragment;
import com.norrenor.ui.fragment.profile.ProfilePresenter;
import com.norrenor.ui.fragment.profile.ProfilePresenter_MembersInjector;
import com.norrenor.ui.fragment.radio.RadioFragment;
import com.norrenor.ui.fragment.radio.RadioFragment_MembersInjector;
import com.norrenor.ui.fragment.radio.RadioPresenter;
import com.norrenor.ui.fragment.radio.RadioPresenter_MembersInjector;
import com.norrenor.ui.fragment.search.SearchFragment;
import com.norrenor.ui.fragment.search.SearchFragment_MembersInjector;
import com.norrenor.ui.fragment.search.SearchPresenter;
import com.norrenor.ui.fragment.search.SearchPresenter_MembersInjector;
import com.norrenor.ui.fragment.star.StarFragment;
import com.norrenor.ui.fragment.star.StarFragment_MembersInjector;
import com.norrenor.ui.fragment.star.StarPresenter;
import com.norrenor.ui.fragment.star.StarPresenter_MembersInjector;
import com.norrenor.ui.fragment.star.comments.CommentsFragment;
import com.norrenor.ui.fragment.star.comments.CommentsFragment_MembersInjector;
import com.norrenor.ui.fragment.star.comments.CommentsPresenter;
import com.norrenor.ui.fragment.star.comments.CommentsPresenter_MembersInjector;
import com.norrenor.ui.fragment.star.details.StarDetailsFragment;
import com.norrenor.ui.fragment.star.details.StarDetailsFragment_MembersInjector;
import com.norrenor.ui.fragment.star.details.StarDetailsPresenter;
import com.norrenor.ui.fragment.star.details.StarDetailsPresenter_MembersInjector;
import com.norrenor.ui.fragment.stars.StarsFragment;
import com.norrenor.ui.fragment.stars.StarsFragment_MembersInjector;
import com.norrenor.ui.fragment.stars.StarsPresenter;
import com.norrenor.ui.fragment.stars.StarsPresenter_MembersInjector;
import com.norrenor.ui.fragment.tvguide.TvGuideFragment;
import com.norrenor.ui.fragment.tvguide.TvGuideFragment_MembersInjector;
import com.norrenor.ui.fragment.tvguide.TvGuidePresenter;
import com.norrenor.ui.fragment.tvguide.TvGuidePresenter_MembersInjector;
import com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment;
import com.norrenor.ui.fragment.video.categories.VideoCategoriesFragment_MembersInjector;
import com.norrenor.ui.fragment.video.items.VideoItemsFragment;
import com.norrenor.ui.fragment.video.items.VideoItemsFragment_MembersInjector;
import com.norrenor.ui.fragment.video.items.VideoItemsPresenter;
import com.norrenor.ui.fragment.video.items.VideoItemsPresenter_MembersInjector;
import com.norrenor.ui.fragment.video.main.VideoMainFragment;
import com.norrenor.ui.fragment.video.main.VideoMainFragment_MembersInjector;
import com.norrenor.ui.fragment.video.main.VideoMainPresenter;
import com.norrenor.ui.fragment.video.main.VideoMainPresenter_MembersInjector;
import com.norrenor.ui.fragment.vote.VoteFragment;
import com.norrenor.ui.fragment.vote.VoteFragment_MembersInjector;
import com.norrenor.ui.fragment.vote.VotePresenter;
import com.norrenor.ui.fragment.vote.VotePresenter_MembersInjector;
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment;
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment_MembersInjector;
import com.norrenor.ui.fragment.vote.result.VoteResultsPresenter;
import com.norrenor.ui.fragment.vote.result.VoteResultsPresenter_MembersInjector;
import com.norrenor.youtube.VideoListPresenter;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The component, written in the form Dagger generates: one provider per binding, a scoped provider
 * (one instance for the component's life) for every manager that holds state, and one members
 * injector per injected class.
 */
public final class DaggerMuzComponent implements MuzComponent {
  /**
   * Provider fields: each is assigned once in initialize and never reassigned. Those wrapped in
   * DoubleCheck cache their first result for the life of this component; the rest return whatever
   * the module or factory produces on each get().
   */
  private Provider<Application> providedApplicationProvider;

  private Provider<Context> providedAppContextProvider;

  private Provider<Endpoint> muzTvEndpointProvider;

  private Provider<DeviceIdProvider> deviceIdProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private Provider<DurationAnalyticsLogger> providedDurationAnalyticsLoggerProvider;

  private Provider<RtNetworkExecutor> providedNetworkExecutorProvider;

  private Provider<TrackManager> trackManagerProvider;

  private Provider<RadioManager> radioManagerProvider;

  private Provider<VideoManager> providedVideoManagerProvider;

  private Provider<YoutubeManager> providedYoutubeManagerProvider;

  private Provider<PlayersManager> providedPlayersManagerProvider;

  private Provider<VoteManager> providedVoteManagerProvider;

  private Provider<SubscribeStarManager> providedSubscribeManagerProvider;

  private Provider<NotificationManager> providedNotificationManagerProvider;

  private Provider<LikemeterStorage> likemeterStorageProvider;

  private Provider<AuthStorage> authStorageProvider;

  private Provider<DaoSession> daoSessionProvider;

  private Provider<GuessTheStarPresenter> guessTheStarPresenterProvider;

  private Provider<VkAuthPresenter> vkAuthPresenterProvider;

  private Provider<MySongPlayer> mySongPlayerProvider;

  private Provider<LoginManager> loginManagerProvider;

  private Provider<CallbackManager> callbackManagerProvider;

  /**
   * Holds one members injector per class with injected fields. Each is given providers rather than
   * instances, so the values it hands out follow the scoping of those providers.
   */
  private MembersInjector<FeedGamesActivity> feedGamesActivityMembersInjector;

  private MembersInjector<GuessTheStarGameFragment> guessTheStarGameFragmentMembersInjector;

  private MembersInjector<GuessTheStarIntroFragment> guessTheStarIntroFragmentMembersInjector;

  private MembersInjector<UGCFileUploader> uGCFileUploaderMembersInjector;

  private MembersInjector<MainActivityPresenter> mainActivityPresenterMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<AuthFragment> authFragmentMembersInjector;

  private MembersInjector<AuthPresenter> authPresenterMembersInjector;

  private MembersInjector<VkAuthActivity> vkAuthActivityMembersInjector;

  private MembersInjector<ChartFragment> chartFragmentMembersInjector;

  private MembersInjector<ChartPresenter> chartPresenterMembersInjector;

  private MembersInjector<FeedFragment> feedFragmentMembersInjector;

  private MembersInjector<FeedPresenter> feedPresenterMembersInjector;

  private MembersInjector<FeedLivePresenter> feedLivePresenterMembersInjector;

  private MembersInjector<FeedNewsPresenter> feedNewsPresenterMembersInjector;

  private MembersInjector<FeedProgramsPresenter> feedProgramsPresenterMembersInjector;

  private MembersInjector<FeedRadioPresenter> feedRadioPresenterMembersInjector;

  private MembersInjector<FeedVideoPresenter> feedVideoPresenterMembersInjector;

  private MembersInjector<KaraokeFeedPresenter> karaokeFeedPresenterMembersInjector;

  private MembersInjector<MySongPlayer> mySongPlayerMembersInjector;

  private MembersInjector<MySongPresenter> mySongPresenterMembersInjector;

  private MembersInjector<KaraokeSingPresenter> karaokeSingPresenterMembersInjector;

  private MembersInjector<SongbookPresenter> songbookPresenterMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<NavigationFragment> navigationFragmentMembersInjector;

  private MembersInjector<NavigationPresenter> navigationPresenterMembersInjector;

  private MembersInjector<NewsItemPresenter> newsItemPresenterMembersInjector;

  private MembersInjector<VideoFragmentPresenter> videoFragmentPresenterMembersInjector;

  /**
   * Fully qualified because this component also injects a second class named VideoFragment, in
   * com.norrenor.youtube; the two are distinct overloads of inject.
   */
  private MembersInjector<com.norrenor.ui.fragment.player.VideoFragment> playerVideoFragmentMembersInjector;

  private MembersInjector<PlayerFragment> playerFragmentMembersInjector;


  private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

  private MembersInjector<RadioFragment> radioFragmentMembersInjector;

  private MembersInjector<RadioPresenter> radioPresenterMembersInjector;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private MembersInjector<StarFragment> starFragmentMembersInjector;

  private MembersInjector<StarPresenter> starPresenterMembersInjector;

  private MembersInjector<CommentsFragment> commentsFragmentMembersInjector;

  private MembersInjector<CommentsPresenter> commentsPresenterMembersInjector;

  private MembersInjector<StarDetailsFragment> starDetailsFragmentMembersInjector;

  private MembersInjector<StarDetailsPresenter> starDetailsPresenterMembersInjector;

  private MembersInjector<StarsFragment> starsFragmentMembersInjector;

  private MembersInjector<StarsPresenter> starsPresenterMembersInjector;

  private MembersInjector<TvGuideFragment> tvGuideFragmentMembersInjector;

  private MembersInjector<TvGuidePresenter> tvGuidePresenterMembersInjector;

  private MembersInjector<VideoCategoriesFragment> videoCategoriesFragmentMembersInjector;

  private MembersInjector<VideoItemsFragment> videoItemsFragmentMembersInjector;

  private MembersInjector<VideoItemsPresenter> videoItemsPresenterMembersInjector;

  private MembersInjector<VideoMainFragment> videoMainFragmentMembersInjector;

  private MembersInjector<VideoMainPresenter> videoMainPresenterMembersInjector;

  private MembersInjector<VoteFragment> voteFragmentMembersInjector;

  private MembersInjector<VotePresenter> votePresenterMembersInjector;

  private MembersInjector<VoteResultsFragment> voteResultsFragmentMembersInjector;

  private MembersInjector<VoteResultsPresenter> voteResultsPresenterMembersInjector;

  /**
   * Private, so build() is the only way to create a component. initialize must finish here before
   * the object is returned, because every inject method reads fields that it assigns.
   */
  private DaggerMuzComponent(MuzModule muzModuleParam) {
    initialize(muzModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters for arguments, not for lambda bodies. A factory create call receives the current
   * value of each provider field passed to it, so that field must be assigned on an earlier line,
   * or the factory would hold null. The lambdas instead read fields such as
   * providedApplicationProvider only when get() runs, by which time every field is set. Example:
   * radioManagerProvider is built from trackManagerProvider, which is assigned one line above it.
   */
  private void initialize(final MuzModule muzModuleParam) {
    // The Application comes from the module through a factory, without DoubleCheck. The context
    // provider on the next line is built from this provider, so this line must come first.
    this.providedApplicationProvider = MuzModule_ProvidedApplicationFactory.create(muzModuleParam);
    this.providedAppContextProvider = MuzModule_ProvidedAppContextFactory.create(muzModuleParam, providedApplicationProvider);
    // The cast gives the lambda a concrete functional type, which the generic parameter of
    // DoubleCheck.provider cannot supply on its own. Wrapped this way, providedMuzTvEndpoint runs
    // on the first get(), and that result is reused afterwards. A null result instead throws
    // NullPointerException with NULL_PROVIDES on that get().
    this.muzTvEndpointProvider = DoubleCheck.provider((Provider<Endpoint>) () -> Preconditions.checkNotNull(muzModuleParam.providedMuzTvEndpoint(), NULL_PROVIDES));
    // Not wrapped in DoubleCheck, so each get() calls providedDeviceIdProvider again. The
    // UGCFileUploader and MySongPresenter injectors both fetch through this provider, and whether
    // they end up with one object is up to the module.
    this.deviceIdProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedDeviceIdProvider(), NULL_PROVIDES);
    // providedApplicationProvider.get() runs inside the lambda, so the Application is fetched only
    // when the manager is first requested, not during initialize.
    this.analyticsManagerProvider = DoubleCheck.provider((Provider<AnalyticsManager>) () -> Preconditions.checkNotNull(muzModuleParam.providedAnalyticsManager(providedApplicationProvider.get()), NULL_PROVIDES));
    // Receives the scoped analyticsManagerProvider, so any AnalyticsManager it obtains is the same
    // instance handed to the fragments and presenters below.
    this.providedDurationAnalyticsLoggerProvider = DoubleCheck.provider(MuzModule_ProvidedDurationAnalyticsLoggerFactory.create(muzModuleParam, analyticsManagerProvider));
    // The executor depends on the context, endpoint and device id providers. It is scoped, so
    // every presenter wired to providedNetworkExecutorProvider, and VideoListPresenter's direct
    // field assignment, share one executor per component.
    this.providedNetworkExecutorProvider = DoubleCheck.provider(MuzModule_ProvidedNetworkExecutorFactory.create(muzModuleParam, providedAppContextProvider, muzTvEndpointProvider, deviceIdProvider));
    this.trackManagerProvider = DoubleCheck.provider(MuzModule_TrackManagerFactory.create(muzModuleParam, providedAppContextProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, analyticsManagerProvider));
    // Depends on trackManagerProvider, which is why that line comes first. Both are scoped, so the
    // track manager it can reach is the one shared across the whole component.
    this.radioManagerProvider = DoubleCheck.provider(MuzModule_RadioManagerFactory.create(muzModuleParam, providedAppContextProvider, trackManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, analyticsManagerProvider));
    // The video and youtube managers need nothing but the module. Both are scoped, so
    // MainActivity, MainPresenter and the players manager provider all share them.
    this.providedVideoManagerProvider = DoubleCheck.provider(MuzModule_ProvidedVideoManagerFactory.create(muzModuleParam));
    this.providedYoutubeManagerProvider = DoubleCheck.provider(MuzModule_ProvidedYoutubeManagerFactory.create(muzModuleParam));
    // Built from the radio, video and youtube manager providers, all scoped, so these are the same
    // instances that MainPresenter, MainActivity and FeedRadioPresenter receive directly.
    this.providedPlayersManagerProvider = DoubleCheck.provider(MuzModule_ProvidedPlayersManagerFactory.create(muzModuleParam, radioManagerProvider, providedVideoManagerProvider, providedYoutubeManagerProvider));
    // The vote, subscribe and notification managers each need only the context and are scoped. The
    // vote manager alone reaches seven presenters below: Chart, Main, Radio, Star, StarDetails,
    // Vote and VoteResults.
    this.providedVoteManagerProvider = DoubleCheck.provider(MuzModule_ProvidedVoteManagerFactory.create(muzModuleParam, providedAppContextProvider));
    this.providedSubscribeManagerProvider = DoubleCheck.provider(MuzModule_ProvidedSubscribeManagerFactory.create(muzModuleParam, providedAppContextProvider));
    this.providedNotificationManagerProvider = DoubleCheck.provider(MuzModule_ProvidedNotificationManagerFactory.create(muzModuleParam, providedAppContextProvider));
    this.likemeterStorageProvider = DoubleCheck.provider((Provider<LikemeterStorage>) () -> Preconditions.checkNotNull(muzModuleParam.providedLikemeterStorage(providedAppContextProvider.get()), NULL_PROVIDES));
    // Unscoped: every get() makes a new providedAuthStorage call with the current context, so the
    // four presenters wired to it below (Auth, Navigation, Profile, Vote) do not share an object
    // through this provider.
    this.authStorageProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedAuthStorage(providedAppContextProvider.get()), NULL_PROVIDES);
    // Scoped: providedDaoSession runs once per component, and SearchPresenter, its only user here,
    // gets that same session on every injection.
    this.daoSessionProvider = DoubleCheck.provider((Provider<DaoSession>) () -> Preconditions.checkNotNull(muzModuleParam.providedDaoSession(providedAppContextProvider.get()), NULL_PROVIDES));
    // Scoped, so FeedGamesActivity, GuessTheStarGameFragment and GuessTheStarIntroFragment, all
    // wired to it below, receive one shared GuessTheStarPresenter per component.
    this.guessTheStarPresenterProvider = DoubleCheck.provider((Provider<GuessTheStarPresenter>) () -> Preconditions.checkNotNull(muzModuleParam.providedGuessTheStarPresenter(providedAppContextProvider.get()), NULL_PROVIDES));
    // This provider and the three after it are unscoped: each get() calls its no-argument module
    // method again.
    this.vkAuthPresenterProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedVkAuthPresenter(), NULL_PROVIDES);
    this.mySongPlayerProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedMySongPlayer(), NULL_PROVIDES);
    this.loginManagerProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedLoginManager(), NULL_PROVIDES);
    this.callbackManagerProvider = () -> Preconditions.checkNotNull(muzModuleParam.providedCallbackManager(), NULL_PROVIDES);
    // From here on, only members injectors are built. Every provider they take has already been
    // assigned above, so none of them receives null.
    this.feedGamesActivityMembersInjector = FeedGamesActivity_MembersInjector.create(guessTheStarPresenterProvider);
    this.guessTheStarGameFragmentMembersInjector = GuessTheStarGameFragment_MembersInjector.create(guessTheStarPresenterProvider);
    this.guessTheStarIntroFragmentMembersInjector = GuessTheStarIntroFragment_MembersInjector.create(guessTheStarPresenterProvider);
    this.uGCFileUploaderMembersInjector = UGCFileUploader_MembersInjector.create(providedNetworkExecutorProvider, deviceIdProvider);
    this.mainActivityPresenterMembersInjector = MainActivityPresenter_MembersInjector.create(muzTvEndpointProvider, providedNetworkExecutorProvider);
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(providedVideoManagerProvider, providedYoutubeManagerProvider);
    // LoginManager and CallbackManager come through unscoped providers, which call the module
    // again on every get().
    this.authFragmentMembersInjector = AuthFragment_MembersInjector.create(loginManagerProvider, callbackManagerProvider);
    this.authPresenterMembersInjector = AuthPresenter_MembersInjector.create(providedNetworkExecutorProvider, authStorageProvider);
    this.vkAuthActivityMembersInjector = VkAuthActivity_MembersInjector.create(vkAuthPresenterProvider);
    this.chartFragmentMembersInjector = ChartFragment_MembersInjector.create(analyticsManagerProvider);
    this.chartPresenterMembersInjector = ChartPresenter_MembersInjector.create(analyticsManagerProvider, providedVoteManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedAppContextProvider);
    this.feedFragmentMembersInjector = FeedFragment_MembersInjector.create(analyticsManagerProvider);
    this.feedPresenterMembersInjector = FeedPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    this.feedLivePresenterMembersInjector = FeedLivePresenter_MembersInjector.create(providedNetworkExecutorProvider, muzTvEndpointProvider);
    this.feedNewsPresenterMembersInjector = FeedNewsPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    this.feedProgramsPresenterMembersInjector = FeedProgramsPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    this.feedRadioPresenterMembersInjector = FeedRadioPresenter_MembersInjector.create(radioManagerProvider);
    this.feedVideoPresenterMembersInjector = FeedVideoPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    this.karaokeFeedPresenterMembersInjector = KaraokeFeedPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    // This injector serves inject(MySongPlayer) only. Players returned by mySongPlayerProvider
    // come straight from providedMySongPlayer and are not passed through it here, so their members
    // are filled only if something calls inject on them.
    this.mySongPlayerMembersInjector = MySongPlayer_MembersInjector.create(providedAppContextProvider);
    this.mySongPresenterMembersInjector = MySongPresenter_MembersInjector.create(providedNetworkExecutorProvider, deviceIdProvider, mySongPlayerProvider);
    this.karaokeSingPresenterMembersInjector = KaraokeSingPresenter_MembersInjector.create(providedNetworkExecutorProvider, providedAppContextProvider);
    this.songbookPresenterMembersInjector = SongbookPresenter_MembersInjector.create(muzTvEndpointProvider, providedNetworkExecutorProvider);
    this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(analyticsManagerProvider);
    // MainPresenter takes ten providers, the most of any injector here, and the argument order
    // must follow the parameter order of MainPresenter_MembersInjector.create.
    this.mainPresenterMembersInjector = MainPresenter_MembersInjector.create(analyticsManagerProvider, providedDurationAnalyticsLoggerProvider, providedVoteManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, radioManagerProvider, providedVideoManagerProvider, providedYoutubeManagerProvider, providedPlayersManagerProvider, providedAppContextProvider);
    this.navigationFragmentMembersInjector = NavigationFragment_MembersInjector.create(analyticsManagerProvider);
    this.navigationPresenterMembersInjector = NavigationPresenter_MembersInjector.create(providedNetworkExecutorProvider, authStorageProvider);
    this.newsItemPresenterMembersInjector = NewsItemPresenter_MembersInjector.create(providedNetworkExecutorProvider);
    // likemeterStorageProvider is scoped, so every VideoFragmentPresenter shares one
    // LikemeterStorage per component.
    this.videoFragmentPresenterMembersInjector = VideoFragmentPresenter_MembersInjector.create(likemeterStorageProvider, providedNetworkExecutorProvider);
    // Shares the scoped logger and players manager with PlayerFragment and with the youtube
    // VideoFragment, whose fields are assigned by hand further down.
    this.playerVideoFragmentMembersInjector = VideoFragment_MembersInjector.create(providedDurationAnalyticsLoggerProvider, providedPlayersManagerProvider, analyticsManagerProvider);
    this.playerFragmentMembersInjector = PlayerFragment_MembersInjector.create(providedDurationAnalyticsLoggerProvider, providedPlayersManagerProvider);
    this.profilePresenterMembersInjector = ProfilePresenter_MembersInjector.create(providedNetworkExecutorProvider, authStorageProvider);
    this.radioFragmentMembersInjector = RadioFragment_MembersInjector.create(analyticsManagerProvider);
    this.radioPresenterMembersInjector = RadioPresenter_MembersInjector.create(providedVoteManagerProvider, radioManagerProvider, providedAppContextProvider);
    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(analyticsManagerProvider);
    this.searchPresenterMembersInjector = SearchPresenter_MembersInjector.create(analyticsManagerProvider, providedNetworkExecutorProvider, daoSessionProvider);
    this.starFragmentMembersInjector = StarFragment_MembersInjector.create(analyticsManagerProvider);
    this.starPresenterMembersInjector = StarPresenter_MembersInjector.create(analyticsManagerProvider, providedVoteManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedSubscribeManagerProvider, providedAppContextProvider);
    this.commentsFragmentMembersInjector = CommentsFragment_MembersInjector.create(analyticsManagerProvider);
    this.commentsPresenterMembersInjector = CommentsPresenter_MembersInjector.create(analyticsManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedAppContextProvider);
    this.starDetailsFragmentMembersInjector = StarDetailsFragment_MembersInjector.create(analyticsManagerProvider);
    this.starDetailsPresenterMembersInjector = StarDetailsPresenter_MembersInjector.create(providedVoteManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedAppContextProvider);
    this.starsFragmentMembersInjector = StarsFragment_MembersInjector.create(analyticsManagerProvider);
    this.starsPresenterMembersInjector = StarsPresenter_MembersInjector.create(analyticsManagerProvider, providedSubscribeManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedAppContextProvider);
    this.tvGuideFragmentMembersInjector = TvGuideFragment_MembersInjector.create(analyticsManagerProvider);
    this.tvGuidePresenterMembersInjector = TvGuidePresenter_MembersInjector.create(analyticsManagerProvider, providedNotificationManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedAppContextProvider);
    this.videoCategoriesFragmentMembersInjector = VideoCategoriesFragment_MembersInjector.create(analyticsManagerProvider);
    this.videoItemsFragmentMembersInjector = VideoItemsFragment_MembersInjector.create(analyticsManagerProvider);
    this.videoItemsPresenterMembersInjector = VideoItemsPresenter_MembersInjector.create(analyticsManagerProvider, providedNetworkExecutorProvider);
    this.videoMainFragmentMembersInjector = VideoMainFragment_MembersInjector.create(analyticsManagerProvider);
    this.videoMainPresenterMembersInjector = VideoMainPresenter_MembersInjector.create(providedNetworkExecutorProvider, providedPlayersManagerProvider);
    this.voteFragmentMembersInjector = VoteFragment_MembersInjector.create(analyticsManagerProvider);
    // VotePresenter mixes scoped providers with the unscoped authStorageProvider, so its
    // AuthStorage comes from a fresh module call while the rest are shared.
    this.votePresenterMembersInjector = VotePresenter_MembersInjector.create(analyticsManagerProvider, muzTvEndpointProvider, providedNetworkExecutorProvider, providedVoteManagerProvider, providedAppContextProvider, authStorageProvider);
    this.voteResultsFragmentMembersInjector = VoteResultsFragment_MembersInjector.create(analyticsManagerProvider);
    this.voteResultsPresenterMembersInjector = VoteResultsPresenter_MembersInjector.create(muzTvEndpointProvider, providedNetworkExecutorProvider, providedVoteManagerProvider, providedAppContextProvider);
  }

  /**
   * Each overload that has a members injector just forwards to it. The overload is chosen at
   * compile time from the argument's static type, so a subclass instance is handled by the
   * overload for its nearest declared supertype.
   */
  @Override
  public void inject(FeedGamesActivity feedGamesActivity) {
    feedGamesActivityMembersInjector.injectMembers(feedGamesActivity);
  }

  @Override
  public void inject(GuessTheStarGameFragment guessTheStarGameFragment) {
    guessTheStarGameFragmentMembersInjector.injectMembers(guessTheStarGameFragment);
  }

  @Override
  public void inject(GuessTheStarIntroFragment guessTheStarIntroFragment) {
    guessTheStarIntroFragmentMembersInjector.injectMembers(guessTheStarIntroFragment);
  }

  @Override
  public void inject(UGCFileUploader uGCFileUploader) {
    uGCFileUploaderMembersInjector.injectMembers(uGCFileUploader);
  }

  @Override
  public void inject(MainActivityPresenter mainActivityPresenter) {
    mainActivityPresenterMembersInjector.injectMembers(mainActivityPresenter);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(AuthFragment authFragment) {
    authFragmentMembersInjector.injectMembers(authFragment);
  }

  @Override
  public void inject(AuthPresenter authPresenter) {
    authPresenterMembersInjector.injectMembers(authPresenter);
  }

  @Override
  public void inject(VkAuthActivity vkAuthActivity) {
    vkAuthActivityMembersInjector.injectMembers(vkAuthActivity);
  }

  @Override
  public void inject(ChartFragment chartFragment) {
    chartFragmentMembersInjector.injectMembers(chartFragment);
  }

  @Override
  public void inject(ChartPresenter chartPresenter) {
    chartPresenterMembersInjector.injectMembers(chartPresenter);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    feedFragmentMembersInjector.injectMembers(feedFragment);
  }

  @Override
  public void inject(FeedPresenter feedPresenter) {
    feedPresenterMembersInjector.injectMembers(feedPresenter);
  }

  @Override
  public void inject(FeedLivePresenter feedLivePresenter) {
    feedLivePresenterMembersInjector.injectMembers(feedLivePresenter);
  }

  @Override
  public void inject(FeedNewsPresenter feedNewsPresenter) {
    feedNewsPresenterMembersInjector.injectMembers(feedNewsPresenter);
  }

  @Override
  public void inject(FeedProgramsPresenter feedProgramsPresenter) {
    feedProgramsPresenterMembersInjector.injectMembers(feedProgramsPresenter);
  }

  @Override
  public void inject(FeedRadioPresenter feedRadioPresenter) {
    feedRadioPresenterMembersInjector.injectMembers(feedRadioPresenter);
  }

  @Override
  public void inject(FeedVideoPresenter feedVideoPresenter) {
    feedVideoPresenterMembersInjector.injectMembers(feedVideoPresenter);
  }

  @Override
  public void inject(KaraokeFeedPresenter karaokeFeedPresenter) {
    karaokeFeedPresenterMembersInjector.injectMembers(karaokeFeedPresenter);
  }

  @Override
  public void inject(MySongPlayer mySongPlayer) {
    mySongPlayerMembersInjector.injectMembers(mySongPlayer);
  }

  @Override
  public void inject(MySongPresenter mySongPresenter) {
    mySongPresenterMembersInjector.injectMembers(mySongPresenter);
  }

  @Override
  public void inject(KaraokeSingPresenter karaokeSingPresenter) {
    karaokeSingPresenterMembersInjector.injectMembers(karaokeSingPresenter);
  }

  @Override
  public void inject(SongbookPresenter songbookPresenter) {
    songbookPresenterMembersInjector.injectMembers(songbookPresenter);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentMembersInjector.injectMembers(mainFragment);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    mainPresenterMembersInjector.injectMembers(mainPresenter);
  }

  @Override
  public void inject(NavigationFragment navigationFragment) {
    navigationFragmentMembersInjector.injectMembers(navigationFragment);
  }

  @Override
  public void inject(NavigationPresenter navigationPresenter) {
    navigationPresenterMembersInjector.injectMembers(navigationPresenter);
  }

  @Override
  public void inject(NewsItemPresenter newsItemPresenter) {
    newsItemPresenterMembersInjector.injectMembers(newsItemPresenter);
  }

  @Override
  public void inject(VideoFragmentPresenter videoFragmentPresenter) {
    videoFragmentPresenterMembersInjector.injectMembers(videoFragmentPresenter);
  }

  /**
   * Takes the player package's VideoFragment; the youtube package's class of the same simple name
   * goes to the overload further down.
   */
  @Override
  public void inject(com.norrenor.ui.fragment.player.VideoFragment playerVideoFragment) {
    playerVideoFragmentMembersInjector.injectMembers(playerVideoFragment);
  }

  @Override
  public void inject(PlayerFragment playerFragment) {
    playerFragmentMembersInjector.injectMembers(playerFragment);
  }

  @Override
  public void inject(ProfilePresenter profilePresenter) {
    profilePresenterMembersInjector.injectMembers(profilePresenter);
  }

  @Override
  public void inject(RadioFragment radioFragment) {
    radioFragmentMembersInjector.injectMembers(radioFragment);
  }

  @Override
  public void inject(RadioPresenter radioPresenter) {
    radioPresenterMembersInjector.injectMembers(radioPresenter);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(SearchPresenter searchPresenter) {
    searchPresenterMembersInjector.injectMembers(searchPresenter);
  }

  @Override
  public void inject(StarFragment starFragment) {
    starFragmentMembersInjector.injectMembers(starFragment);
  }

  @Override
  public void inject(StarPresenter starPresenter) {
    starPresenterMembersInjector.injectMembers(starPresenter);
  }

  @Override
  public void inject(CommentsFragment commentsFragment) {
    commentsFragmentMembersInjector.injectMembers(commentsFragment);
  }

  @Override
  public void inject(CommentsPresenter commentsPresenter) {
    commentsPresenterMembersInjector.injectMembers(commentsPresenter);
  }

  @Override
  public void inject(StarDetailsFragment starDetailsFragment) {
    starDetailsFragmentMembersInjector.injectMembers(starDetailsFragment);
  }

  @Override
  public void inject(StarDetailsPresenter starDetailsPresenter) {
    starDetailsPresenterMembersInjector.injectMembers(starDetailsPresenter);
  }

  @Override
  public void inject(StarsFragment starsFragment) {
    starsFragmentMembersInjector.injectMembers(starsFragment);
  }

  @Override
  public void inject(StarsPresenter starsPresenter) {
    starsPresenterMembersInjector.injectMembers(starsPresenter);
  }

  @Override
  public void inject(TvGuideFragment tvGuideFragment) {
    tvGuideFragmentMembersInjector.injectMembers(tvGuideFragment);
  }

  @Override
  public void inject(TvGuidePresenter tvGuidePresenter) {
    tvGuidePresenterMembersInjector.injectMembers(tvGuidePresenter);
  }

  @Override
  public void inject(VideoCategoriesFragment videoCategoriesFragment) {
    videoCategoriesFragmentMembersInjector.injectMembers(videoCategoriesFragment);
  }

  @Override
  public void inject(VideoItemsFragment videoItemsFragment) {
    videoItemsFragmentMembersInjector.injectMembers(videoItemsFragment);
  }

  @Override
  public void inject(VideoItemsPresenter videoItemsPresenter) {
    videoItemsPresenterMembersInjector.injectMembers(videoItemsPresenter);
  }

  @Override
  public void inject(VideoMainFragment videoMainFragment) {
    videoMainFragmentMembersInjector.injectMembers(videoMainFragment);
  }

  @Override
  public void inject(VideoMainPresenter videoMainPresenter) {
    videoMainPresenterMembersInjector.injectMembers(videoMainPresenter);
  }

  @Override
  public void inject(VoteFragment voteFragment) {
    voteFragmentMembersInjector.injectMembers(voteFragment);
  }

  @Override
  public void inject(VotePresenter votePresenter) {
    votePresenterMembersInjector.injectMembers(votePresenter);
  }

  @Override
  public void inject(VoteResultsFragment voteResultsFragment) {
    voteResultsFragmentMembersInjector.injectMembers(voteResultsFragment);
  }

  @Override
  public void inject(VoteResultsPresenter voteResultsPresenter) {
    voteResultsPresenterMembersInjector.injectMembers(voteResultsPresenter);
  }

  /**
   * Has no effect, so any fields of the presenter stay as they were constructed.
   */
  @Override
  public void inject(FeedGamesPresenter feedGamesPresenter) {
    // No injected members.
  }

  /**
   * Has no effect, even though MoxyReflector holds a presenter binder row for this view class;
   * binding and injection are separate steps.
   */
  @Override
  public void inject(ProfileEditFragment profileEditFragment) {
    // No injected members.
  }

  @Override
  public void inject(com.norrenor.youtube.VideoFragment youtubeVideoFragment) {
    // No members injector was generated for this class: its fields are set directly.
    youtubeVideoFragment.playersManager = providedPlayersManagerProvider.get();
    // Set after playersManager. Both values come from scoped providers, so this fragment gets the
    // same logger and players manager as the player package's VideoFragment and PlayerFragment.
    // Assigning them from another package compiles only because these fields are public.
    youtubeVideoFragment.durationAnalyticsLogger = providedDurationAnalyticsLoggerProvider.get();
  }

  /**
   * Assigning networkExecutor from this package requires the field to be public, and it receives
   * the component's single shared executor.
   */
  @Override
  public void inject(VideoListPresenter videoListPresenter) {
    // No members injector was generated for this class: its fields are set directly.
    videoListPresenter.networkExecutor = providedNetworkExecutorProvider.get();
  }

  /**
   * Message used by every checkNotNull in the lambdas of initialize: a module method that returns
   * null makes that get() fail with a NullPointerException carrying this text.
   */
  private static final String NULL_PROVIDES = "Cannot return null from a non-@Nullable @Provides method";

  public static final class Builder {
    /**
     * Holds the one required module until build(); calling muzModule again replaces it.
     */
    private MuzModule muzModule;

    private Builder() {
    }

    public Builder muzModule(MuzModule muzModule) {
      // Rejects null at once with NullPointerException, so a bad argument shows up at this call
      // rather than at build() or injection.
      this.muzModule = Preconditions.checkNotNull(muzModule);
      return this;
    }

    /**
     * Throws IllegalStateException if muzModule was never set. Each call builds a new component
     * with its own scoped instances while sharing the same module object, so two components give
     * two AnalyticsManagers, two executors, and so on.
     */
    public MuzComponent build() {
      Preconditions.checkBuilderRequirement(muzModule, MuzModule.class);
      return new DaggerMuzComponent(muzModule);
    }
  }
}
