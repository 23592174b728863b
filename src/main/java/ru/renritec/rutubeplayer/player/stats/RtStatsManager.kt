/*
 * Sends tracking pixel requests for one video at a time, driven by the player's listener
 * callbacks. Once both the options and trackinfo responses succeed, it keeps the stat entries and
 * pixel addresses, builds a per-second schedule of timed pixels and subscribes heartbeat pixels to
 * a tick subject. Each new whole playback second drives the periodic pixels, the heartbeat ticks,
 * the scheduled items and the quartile events. Other callbacks fire pixels whose stat names match
 * an event. Every address goes through urlTemplateHandler before it reaches the network executor,
 * and onStopCurrentVideo drops the per-video state, so the options must arrive again for the next
 * video.
 */
package ru.renritec.rutubeplayer.player.stats

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent.RtLogViewportMode
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.options.RtOptionsStat
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import com.norrenor.utils.Functions
import ru.renritec.rutubeapi.network.vast.PixelRequest
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.controller.IPlayerControllerListener
import ru.renritec.rutubeplayer.player.controller.helper.IUrlTemplateParser
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError

class RtStatsManager(private val networkExecutor: RtNetworkExecutor) :
    IPlayerControllerListener {
    companion object {
        /**
         * Rates are counted in calls to callViewsHistoryNextSecond, which happen once per new
         * whole second while playing, not in wall-clock time.
         */
        private const val YAST_ONLINE_RATE_SEC = 5 * 60
        private const val VIEWS_HISTORY_RATE_SEC = 10
        private const val WATCHTIME_RATE_SEC = 30
        private const val WATCHTIME_PIXEL =
            "https://pixel.pladform.ru/stat.gif?trackid={{cid}}&&trackid={{trackid}}&random={{random}}"
        /** The system property that replaces [WATCHTIME_PIXEL]'s address (the counter is a setting). */
        const val WATCHTIME_PIXEL_PROPERTY = "renritec.watchtime.url"
    }

    var urlTemplateHandler: IUrlTemplateParser? = null

    // хранилище пикселей, которые нужно послать в определенное время после начала проигрывания (в сек.)
    private val schedule = hashMapOf<Int, MutableList<ScheduleItem>>()
    /**
     * Filled only in onTrackinfoOptionsFinish with entries whose name and url_template are
     * non-null, which is what lets the ad callbacks use name!!.
     */
    private val stats = mutableListOf<RtOptionsStat>()
    /**
     * Pixel sent once per playback run and guarded by yastCalled; it is reset on end and on stop.
     */
    private var yast: String? = null
    private var yastLiveOnline: String? = null
    private var yastCalled = false
    /**
     * Starts at -1 so that position 0 still counts as a new second on the first progress update.
     */
    private var lastProgressSecond: Int = -1
    private var viewsHistory: String? = null
    private var secondsGoneForViewsHistory: Int = 0
    /**
     * One subscription per heartbeat stat; all are disposed together in stopHeartbeat.
     */
    private val heartbeatsSubscription: MutableList<Disposable> = arrayListOf()
    /**
     * Receives one tick per new playing second. Ticks sent before startHeartbeat subscribes are
     * lost.
     */
    private val heartbeatSubject: PublishSubject<Int> = PublishSubject.create()
    private var lastViewport: RtLogViewportMode? = null
    private var videoDurationSecs = 0
    private var secondsGoneForWatchtime = 0
    private var secondsGoneForYastOnline = 0

    private fun putItem(idx: Int, item: ScheduleItem) {
        val items = schedule.getOrPut(idx) { arrayListOf() }
        items.add(item)
    }

    private fun onEventType(type: StatsEvent) {
        stats.filter { it.name == type.name && isCallAllowed(it, type) }
            .forEach {
                it.onCalled(lastProgressSecond)
                loadPixelTemplate(it.url_template, it.method)
            }
    }

    /**
     * With EXACTLY and a null count the limit is 0, so the stat never fires. With
     * EXACTLY_OR_INDEFINITE, a count of 0 or null means no limit.
     */
    private fun isCallAllowed(event: RtOptionsStat, type: StatsEvent): Boolean {
        val countMatters = when (type.countMode) {
            CountMode.SINGLE_CALL -> (event.calledCount == 0)
            CountMode.EXACTLY -> event.calledCount < (event.count ?: 0)
            CountMode.EXACTLY_OR_INDEFINITE -> (event.count ?: 0) == 0 || event.calledCount < (event.count
                ?: 0)
        }

        val startDelayMatters = if (type.startDelayMatters) {
            lastProgressSecond >= (event.start?.toInt() ?: 0)
        } else
            true

        // The gap since the last call is checked only under the same startDelayMatters flag. For
        // example, delay 10 with the last call at second 20 allows the next call from second 30.
        val delayMatters = if (type.startDelayMatters) {
            (event.lastCalledSecond + (event.delay?.toInt() ?: 0)) <= lastProgressSecond
        } else {
            true
        }

        return countMatters && startDelayMatters && delayMatters
    }

    /**
     * Обрабатывает url пикселя: заменяет константы (напр. {{cid}}) и отправляет запрос
     */
    private fun loadPixelTemplate(url: String?, method: String? = null) {
        // Without a handler, handledUrl is null and the request is logged and dropped. With a
        // handler but a null url, it returns silently.
        val handledUrl = urlTemplateHandler?.let {
            if (url == null) {
                return
            }
            it.parseTemplate(url)
        }
        if (handledUrl == null) {
            Functions.log("RtStatsManager::handledUrl() handledUrl = null")
            return
        }
        networkExecutor.execute(PixelRequest(handledUrl, method))
    }

    private fun callViewsHistoryNextSecond() {
        // вызываем pixel yast
        if (!yastCalled) {
            yastCalled = true
            loadPixelTemplate(yast)
        }
        // Fires on the first call, while the counter is still 0, then every 300 calls: the counter
        // is reset to 0 and immediately incremented to 1, so it reaches 300 again at call 301.
        if (secondsGoneForYastOnline >= YAST_ONLINE_RATE_SEC || secondsGoneForYastOnline == 0) {
            secondsGoneForYastOnline = 0
            loadPixelTemplate(yastLiveOnline)
        }
        secondsGoneForYastOnline++
        // вызываем pixel viewsHistory
        if (secondsGoneForViewsHistory >= VIEWS_HISTORY_RATE_SEC) {
            secondsGoneForViewsHistory = 0
            loadPixelTemplate(viewsHistory)
        }
        secondsGoneForViewsHistory++

        // вызываем pixel watchtime
        if (secondsGoneForWatchtime >= WATCHTIME_RATE_SEC) {
            secondsGoneForWatchtime = 0
            // The system property, when set, overrides the built-in pixel address.
            loadPixelTemplate(System.getProperty(WATCHTIME_PIXEL_PROPERTY, WATCHTIME_PIXEL))
        }
        secondsGoneForWatchtime++

    }

    private fun startHeartbeat() {
        stats
            .filter { it.name == StatsEvent.heartbeat.name }
            .forEach { stat ->
                val heartbeatIndex = AtomicInteger()
                // The index is taken before skip, so skipped ticks still count. For example,
                // start=2, delay=3 and count=2 send pixels on indices 3 and 6, which are the 4th
                // and 7th ticks. A null count sends one pixel, and a delay of 0 or null fires on
                // every tick.
                val subscription = heartbeatSubject
                    .map { heartbeatIndex.getAndIncrement() }
                    .skip(stat.start?.toLong() ?: 0)
                    // пиксель шлется раз в delay тиков
                    .filter { index -> index % (stat.delay?.toInt()?.takeIf { it > 0 } ?: 1) == 0 }
                    .take(stat.count?.toLong() ?: 1)
                    .subscribe { loadPixelTemplate(stat.url_template, stat.method) }
                heartbeatsSubscription.add(subscription)
            }
    }

    private fun stopHeartbeat() {
        heartbeatsSubscription
            .filter { !it.isDisposed }
            .forEach { it.dispose() }

        heartbeatsSubscription.clear()
    }

    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?, trackinfoResponse: RtPlayTrackinfoResponse?
    ) {
        // Both responses must succeed. Otherwise no stats are stored, no schedule is built and no
        // heartbeat starts.
        if (trackinfoResponse?.isSuccess != true || optionsResponse?.isSuccess != true) {
            return
        }

        // A missing duration becomes 0, and that disables the statevent schedule below.
        videoDurationSecs = trackinfoResponse.duration?.toInt() ?: 0

        optionsResponse.stat?.let {
            stats.addAll(it.filter { stat ->
                stat.name != null && stat.url_template != null
            })
        }
        viewsHistory = optionsResponse.views_history
        yast = optionsResponse.yast
        yastLiveOnline = optionsResponse.yast_live_online

        if (videoDurationSecs != 0) {
            stats.filter { it.name == StatsEvent.statevent.name }
                .filter { it.start != null && it.delay != null && it.delay ?: 0f >= 1 && it.count != null }
                .forEach {
                    // The schedule is capped at the video length. For example, start=10, delay=5
                    // and count=3 give a finish of min(100, 25) for a 100-second video, so the
                    // seconds are 10, 15 and 20. For an 18-second video they are 10 and 15.
                    val finishSecond = min(
                        videoDurationSecs,
                        it.start!!.toInt() + it.delay!!.toInt() * it.count!!
                    )

                    for (sec in it.start!!.toInt() until finishSecond step it.delay!!.toInt()) {
                        putItem(sec, ScheduleItem(it))
                    }
                }
        }

        // statload goes out before the heartbeat subscriptions are created.
        onEventType(StatsEvent.statload)
        startHeartbeat()
    }

    override fun onPlayerCreated(time: Long) {

    }

    override fun onTimelineChaged(
        duration: Long,
        bitrate: Int,
        bitrates: List<Int>?,
        edge: String
    ) {
        onEventType(StatsEvent.statstart)
    }

    override fun onStartOptionsRequst(videoId: String) {

    }

    override fun onStartDownloadingHlsManifest() {

    }

    override fun onViewportChanged(mode: RtLogViewportMode) {
        // On the first call lastViewport is null, so no fullscreen event fires.
        if (lastViewport == RtLogViewportMode.PORTRAIT && mode == RtLogViewportMode.FULLSCREEN) {
            onEventType(StatsEvent.statfullscreen)
        }
        if (lastViewport == RtLogViewportMode.FULLSCREEN && mode == RtLogViewportMode.PORTRAIT) {
            onEventType(StatsEvent.statexitfullscreen)
        }
        lastViewport = mode
    }

    override fun onStartPlayingAd(adPlayingInfo: AdPlayingInfo) {
        // Stats are matched case-insensitively: the name must start with the adstart event name
        // and end with the ad type's name.
        adPlayingInfo.adToShow?.type?.let { adType ->
            stats.filter { it.name!!.startsWith(StatsEvent.adstart.name, true) }
                .filter { it.name!!.endsWith(adType.name, true) }
                .forEach { loadPixelTemplate(it.url_template, it.method) }
        }
    }

    override fun onAfterAd(
        adPlayingInfo: AdPlayingInfo,
        error: Exception?,
        hasNextAdInRow: Boolean
    ) {
    }

    override fun onStartVideoInitialization(video: RtVideo) {

    }

    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo, bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int, seekCountDuringDuffering: Int
    ) {
    }

    override fun onPlayerStateBuffering(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {
    }

    override fun onRenderedFirstFrame() {

    }

    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo) {
        onEventType(if (pausedByUser) StatsEvent.statpause else StatsEvent.statresume)
    }

    override fun onIsAdultButtonClick() {

    }

    override fun onTrackSelected(bitrate: Int, isAuto: Boolean, isLowestQuality: Boolean) {
    }

    override fun onSkipClick(isForward: Boolean) {

    }

    override fun onPreviousVideoClick() {

    }

    override fun onNextVideoClick() {

    }

    override fun onSkipAnimationFinished() {

    }

    override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {
    }

    override fun onGrayErrorShown(
        error: PlayerControlsError,
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?,
        streamInfoResponse: RtStreamInfoResponse?
    ) {

    }

    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        // Integer division truncates the position, so 12999 ms maps to second 12. Repeated updates
        // within the same second are ignored.
        val currentSecond = (playbackInfo.positionMs / 1000).toInt()
        if (currentSecond == lastProgressSecond) {
            return
        }

        lastProgressSecond = currentSecond

        onProgressSecondChanged(currentSecond, playbackInfo.playWhenReady)
    }

    private fun onProgressSecondChanged(currentSecond: Int, isPlaying: Boolean) {
        // Periodic and heartbeat pixels advance only while playWhenReady is true, but scheduled
        // and quartile pixels are checked either way.
        if (isPlaying) {
            callViewsHistoryNextSecond()
            heartbeatSubject.onNext(currentSecond)
        }

        // Items are marked as called, so returning to the same second (for example after a seek)
        // does not send them again.
        schedule[currentSecond]
            ?.filter { !it.isCalled }
            ?.forEach {
                it.isCalled = true
                loadPixelTemplate(it.stat.url_template, it.stat.method)
            }

        // Because of the else-if chain, a boundary second belongs to the earlier range. For a
        // 100-second video, seconds 25 to 50 give firstQuartile, 51 to 75 give middle, and 76 to
        // 100 give thirdQuartile. These events are repeated each second but are limited by
        // isCallAllowed.
        if (videoDurationSecs / 4 <= currentSecond && currentSecond <= videoDurationSecs / 2) {
            onEventType(StatsEvent.statfirstQuartile)
        } else if (videoDurationSecs / 2 <= currentSecond && currentSecond <= 3 * videoDurationSecs / 4) {
            onEventType(StatsEvent.statmiddle)
        } else if (3 * videoDurationSecs / 4 <= currentSecond && currentSecond <= videoDurationSecs) {
            onEventType(StatsEvent.statthirdQuartile)
        }

    }

    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {
        onEventType(StatsEvent.statend)
        // Clearing the flag lets the yast pixel go out again if playback restarts.
        yastCalled = false
    }

    override fun onResourceLoadTryFailed(
        url: String,
        bitrate: Int,
        loadDurationMs: Long,
        bytesLoaded: Long,
        error: IOException?
    ) {

    }

    override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {

    }

    override fun onStartBufferingChunk(url: String) {

    }

    override fun onDroppedFrames(droppedCount: Int) {

    }

    override fun videoNetworkProblemsChange(isProblems: Boolean) {

    }

    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {
        // The heartbeat subscriptions are disposed before the stats are cleared. The rate counters
        // return to 0, so the next video's yast live pixel fires on its first playing second.
        stopHeartbeat()
        stats.clear()
        schedule.clear()
        secondsGoneForViewsHistory = 0
        secondsGoneForYastOnline = 0
        secondsGoneForWatchtime = 0
        yastCalled = false
    }

    override fun onSeekTo(millis: Long) {

    }

    override fun onCacheChanged(spans: List<RtCacheSpan>) {

    }

    /**
     * Stats are matched by the adsend prefix and the ad type suffix, ignoring case.
     */
    override fun onAdStartLoading(ad: RtAd) {
        stats
            .filter { it.name!!.startsWith(StatsEvent.adsend.name, true) }
            .filter { it.name!!.endsWith(ad.type.name, true) }
            .forEach {
                loadPixelTemplate(it.url_template, it.method)
            }
    }

    override fun onAdRequestFinished(playingInfo: AdPlayingInfo, stats: VastRequester.VastReqStats) {
        val type = playingInfo.adToShow?.type ?: return
        // The stats parameter hides the field, so the field is reached through this.
        this.stats
            .filter { it.name!!.startsWith(StatsEvent.adreceive.name, true) }
            .filter { it.name!!.endsWith(type.name, true) }
            .forEach {
                loadPixelTemplate(it.url_template, it.method)
            }
    }
}
