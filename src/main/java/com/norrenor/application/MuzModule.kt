/*
 * Supplies the object graph for MuzComponent: the Application as Context, the API endpoint read
 * from a system property, the network executor, the media, vote, subscription and notification
 * managers, local storage, and the Facebook login objects. Dagger resolves each provider's
 * parameters from the other providers, so the endpoint and DeviceIdProvider feed
 * RtNetworkExecutor, which feeds TrackManager, which feeds RadioManager, which together with
 * VideoManager and YoutubeManager feeds PlayersManager. Providers marked @Singleton run at most
 * once per component and share their result; unmarked ones run again for each injection point.
 */
package com.norrenor.application

import android.app.Application
import android.content.Context
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.norrenor.game.guessthestar.GuessTheStarPresenter
import com.norrenor.game.guessthestar.GuessTheStarStorage
import com.norrenor.game.guessthestar.GuessTheStarWsClient
import com.norrenor.model.ChartPrefs
import com.norrenor.model.DaoMaster
import com.norrenor.model.DaoSession
import com.norrenor.model.DeviceIdProvider
import com.norrenor.model.LikemeterStorage
import com.norrenor.model.NotificationCompletedPrefs
import com.norrenor.model.NotificationManager
import com.norrenor.model.NotificationPrefs
import com.norrenor.model.RadioManager
import com.norrenor.model.RadioPrefs
import com.norrenor.model.SubscribeStarPrefs
import com.norrenor.model.TrackManager
import com.norrenor.model.VoteManager
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.model.analytics.DurationAnalyticsLogger
import com.norrenor.model.players.PlayersManager
import com.norrenor.model.players.VideoManager
import com.norrenor.model.players.YoutubeManager
import com.norrenor.model.subscriptions.SubscribeStarManager
import com.norrenor.network.common.SCHEME
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.endpoint.NorreNorEndpoint
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.ui.fragment.auth.AuthStorage
import com.norrenor.ui.fragment.auth.vk.VkAuthPresenter
import com.norrenor.ui.fragment.karaoke.my_song.MySongPlayer
import dagger.Module
import dagger.Provides
import java.net.URI
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Every provides method builds a new object; DaggerMuzComponent keeps one instance of each manager
 * that holds state.
 */
@Module
class MuzModule(private val application: Application) {

    @Provides
    fun providedApplication(): Application = application

    /**
     * Context is bound to the Application object itself, so singletons that keep a Context never
     * hold an activity.
     */
    @Provides
    fun providedAppContext(application: Application): Context = application

    /**
     * The API's address is a setting: the system property muztv.api.url (scheme://host[:port]/path/).
     */
    @Provides
    @Singleton
    @Named("MUZ_TV_ENDPOINT")
    fun providedMuzTvEndpoint(): Endpoint {
        val url = URI(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL))
        return NorreNorEndpoint(url.rawAuthority, url.rawPath.removePrefix("/"), SCHEME.valueOf(url.scheme))
    }

    /**
     * Unscoped, so every injection point gets its own DeviceIdProvider.
     */
    @Provides
    fun providedDeviceIdProvider(): DeviceIdProvider = DeviceIdProvider()

    /** No AppMetrica key ships with the app (AnalyticsManager holds a placeholder), so events go to the log. */
    @Provides
    @Singleton
    fun providedAnalyticsManager(application: Application): AnalyticsManager = AnalyticsManager(application, false)

    /**
     * Takes the singleton AnalyticsManager, so duration events go through the same manager as
     * other events.
     */
    @Provides
    @Singleton
    fun providedDurationAnalyticsLogger(analyticsManager: AnalyticsManager): DurationAnalyticsLogger =
        DurationAnalyticsLogger(analyticsManager, false)

    @Provides
    @Singleton
    fun providedNetworkExecutor(context: Context, @Named("MUZ_TV_ENDPOINT") endpoint: Endpoint,
                                deviceIdProvider: DeviceIdProvider): RtNetworkExecutor =
        RtNetworkExecutor(context, endpoint, false, null, deviceIdProvider)

    @Provides
    @Singleton
    fun trackManager(context: Context, @Named("MUZ_TV_ENDPOINT") endpoint: Endpoint,
                     networkExecutor: RtNetworkExecutor, analyticsManager: AnalyticsManager): TrackManager =
        TrackManager(context, endpoint, networkExecutor, analyticsManager)

    @Provides
    @Singleton
    fun radioManager(context: Context, trackManager: TrackManager, @Named("MUZ_TV_ENDPOINT") endpoint: Endpoint,
                     networkExecutor: RtNetworkExecutor, analyticsManager: AnalyticsManager): RadioManager =
        RadioManager(RadioPrefs(context), trackManager, endpoint, networkExecutor, analyticsManager)

    @Provides
    @Singleton
    fun providedVideoManager(): VideoManager = VideoManager()

    @Provides
    @Singleton
    fun providedYoutubeManager(): YoutubeManager = YoutubeManager()

    /**
     * Every holder of PlayersManager and every direct holder of RadioManager, VideoManager or
     * YoutubeManager see the same instances.
     */
    @Provides
    @Singleton
    fun providedPlayersManager(radioManager: RadioManager, videoManager: VideoManager,
                               youtubeManager: YoutubeManager): PlayersManager =
        PlayersManager(radioManager, videoManager, youtubeManager)

    /**
     * Unscoped: each injection gets a new VoteManager with a new ChartPrefs.
     */
    @Provides
    fun providedVoteManager(context: Context): VoteManager = VoteManager(ChartPrefs(context))

    @Provides
    @Singleton
    fun providedSubscribeManager(context: Context): SubscribeStarManager =
        SubscribeStarManager(SubscribeStarPrefs(context))

    @Provides
    @Singleton
    fun providedNotificationManager(context: Context): NotificationManager =
        NotificationManager(NotificationPrefs(context))

    @Provides
    fun providedNotificationCompletedPrefs(context: Context): NotificationCompletedPrefs =
        NotificationCompletedPrefs(context)

    @Provides
    @Singleton
    fun providedLikemeterStorage(context: Context): LikemeterStorage = LikemeterStorage(context)

    @Provides
    fun providedAuthStorage(context: Context): AuthStorage = AuthStorage(context)

    /**
     * The writable database is opened, and created or upgraded, on whatever thread first needs the
     * session. DevOpenHelper drops all tables when the schema version rises.
     */
    @Provides
    @Singleton
    fun providedDaoSession(context: Context): DaoSession =
        DaoMaster(DaoMaster.DevOpenHelper(context, DATABASE_NAME).writableDb).newSession()

    @Provides
    @Singleton
    fun providedGuessTheStarPresenter(context: Context): GuessTheStarPresenter =
        GuessTheStarPresenter(GuessTheStarStorage(context), GuessTheStarWsClient(OkHttpClient()))

    @Provides
    fun providedVkAuthPresenter(): VkAuthPresenter = VkAuthPresenter()

    @Provides
    fun providedMySongPlayer(): MySongPlayer = MySongPlayer()

    /**
     * LoginManager.getInstance returns the Facebook SDK's process-wide instance, which needs
     * FacebookSdk initialized first, as MuzApp.onCreate does.
     */
    @Provides
    fun providedLoginManager(): LoginManager = LoginManager.getInstance()

    /**
     * Each injection point gets its own CallbackManager, so activity results must be forwarded to
     * the one the login callback was registered on.
     */
    @Provides
    fun providedCallbackManager(): CallbackManager = CallbackManager.Factory.create()

    companion object {
        const val API_URL_PROPERTY = "muztv.api.url"
        private const val DEFAULT_API_URL = "https://app.example/api/"
        // Changing this name makes DevOpenHelper open a different, empty database file.
        private const val DATABASE_NAME = "muztv-db"
    }
}
