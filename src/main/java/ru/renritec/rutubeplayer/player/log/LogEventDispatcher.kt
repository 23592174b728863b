/*
 * Turns player and controller callbacks into analytics events for RtLogManager, and keeps the
 * manager's current video details up to date with duration, channel, bitrate, edge, qualities,
 * selected quality and chunk download speed. Timestamps taken in early callbacks are read by later
 * ones. The options request and trackinfo times give wait figures that are reported when buffering
 * starts, and ad load and request times give ad timings when an ad ends. Every event goes through
 * send, which stamps it with a dropped-frames-per-second rate built up since the previous send.
 * The wait figures are only right when onStartOptionsRequst, onTrackinfoOptionsFinish and
 * onTimelineChaged are called in that order.
 */
package ru.renritec.rutubeplayer.player.log

import java.io.IOException
import kotlin.math.max
import ru.renritec.rutubeapi.network.executor.exception.RtParseException
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import ru.renritec.rutubeapi.network.log.events.RtLogAdContentError
import ru.renritec.rutubeapi.network.log.events.RtLogAdDurationRequest
import ru.renritec.rutubeapi.network.log.events.RtLogAdsRequest
import ru.renritec.rutubeapi.network.log.events.RtLogBufferingEvent
import ru.renritec.rutubeapi.network.log.events.RtLogBufferingReason
import ru.renritec.rutubeapi.network.log.events.RtLogBufferingVideoStart
import ru.renritec.rutubeapi.network.log.events.RtLogEndedEvent
import ru.renritec.rutubeapi.network.log.events.RtLogExceptionEvent
import ru.renritec.rutubeapi.network.log.events.RtLogFinishBufferingEvent
import ru.renritec.rutubeapi.network.log.events.RtLogFinishBufferingReason
import ru.renritec.rutubeapi.network.log.events.RtLogInitializedEvent
import ru.renritec.rutubeapi.network.log.events.RtLogLoadedEvent
import ru.renritec.rutubeapi.network.log.events.RtLogPauseResumeEvent
import ru.renritec.rutubeapi.network.log.events.RtLogVastError
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.log.manager.RtLogManager
import ru.renritec.rutubeapi.network.log.manager.RtLogVideoDetails
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import com.norrenor.utils.Functions
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeapi.network.vast.exception.VastInvalidResponseCodeException
import ru.renritec.rutubeapi.network.vast.exception.VastTimeoutException
import ru.renritec.rutubeapi.network.vast.exception.VastWrapperLimitExcceed
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.IRtPlayerListener
import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.RtVideoMode
import ru.renritec.rutubeplayer.player.controller.IPlayerControllerListener
import ru.renritec.rutubeplayer.player.controller.ads.exception.CreativeInvalidResponseCodeException
import ru.renritec.rutubeplayer.player.controller.ads.exception.CreativeTimeoutException
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError

/**
 * loggingEnabled only turns local debug output on or off through log; analytics events are sent
 * whatever its value.
 */
class LogEventDispatcher(
    private val logManager: RtLogManager,
    private val appVersion: String,
    private val androidVersion: String,
    private val loggingEnabled: Boolean,
) : IPlayerControllerListener, IRtPlayerListener {

    // Video
    private var workingChunks: HashMap<String, Long> = HashMap()

    /**
     * Time of the previous send. It starts at construction, so the first event's rate covers the
     * time since the dispatcher was created, with send's one-second floor.
     */
    private var lastLogTs = System.currentTimeMillis()
    /**
     * Filled by onDroppedFrames and reset to zero after each send, so each event reports only the
     * frames dropped since the event before it.
     */
    private var droppedFramesSinceLastLog = 0

    /**
     * Keyed by AdPlayingInfo.uniqueId. An entry is added when the ad request finishes, removed in
     * onAfterAd and cleared in onStopCurrentVideo.
     */
    private val startedAds = HashMap<Long, AdInfo>()

    /**
     * Set when the options request starts and when trackinfo finishes; onTimelineChaged takes
     * their difference.
     */
    private var trackinfoStartMillis: Long = 0L
    private var trackinfoFinishMillis: Long = 0L

    /**
     * Duration from the last timeline change, in milliseconds. It goes raw into buffering events
     * and is divided by 1000 for the initialized event.
     */
    private var videoDurationMillis: Long = 0L

    /**
     * Both are computed in onTimelineChaged and sent only with the starting-buffering and
     * initialized events.
     */
    private var waited4BalancerMillis = 0L
    private var waited4TrackinfoMillis = 0L
    /**
     * Start of the current buffering state; onPlayerStateReadyForPlay subtracts it to get the
     * buffering time.
     */
    private var lastBufferingStateStartTs: Long = 0

    /**
     * Last mode seen, kept so that onViewportChanged reports transitions and not repeats.
     */
    private var lastViewport: RtLogViewportModeEvent.RtLogViewportMode? = null

    /**
     * Null means no ad row is running. The first ad that loads sets it, and the last ad in the row
     * clears it.
     */
    private var adRowStartMillis: Long? = null
    /**
     * Offset added to every reported position while it is non-null. onProgressChanged copies it
     * from playbackInfo.liveDateTime, and it is reset when the video stops.
     */
    private var liveProgrammTs: Long? = null

    override fun onPlayerCreated(time: Long) {
        log("onPlayerCreated($time)")

        send(RtLogLoadedEvent(time, appVersion, androidVersion))
    }

    /**
     * Replaces the current video details with a fresh record that holds only the video id, so
     * nothing from the previous video carries over; later callbacks fill in the other fields.
     */
    override fun onStartOptionsRequst(videoId: String) {
        trackinfoStartMillis = System.currentTimeMillis()

        logManager.currentVideoDetails = RtLogVideoDetails(null, videoId, null, null, null, null, null, null, null)
    }


    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    ) {
        log("onTrackinfoOptionsFinish(${System.currentTimeMillis() - trackinfoStartMillis})")

        logManager.currentVideoDetails?.videoDuration = trackinfoResponse?.duration
        logManager.currentVideoDetails?.channelId = trackinfoResponse?.author?.id?.toString()
        // A missing response or flag is logged as not licensed.
        logManager.currentVideoDetails?.isLicensed = trackinfoResponse?.is_licensed ?: false

        trackinfoFinishMillis = System.currentTimeMillis()
    }

    /**
     * The video counter goes up on every timeline change. Here the bitrate is stored as given,
     * while onTrackSelected divides it by 1024.
     */
    override fun onTimelineChaged(duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String) {
        logManager.incrementVideoNum()

        logManager.currentVideoDetails?.bitrate = bitrate
        logManager.currentVideoDetails?.edge = edge
        logManager.currentVideoDetails?.setAvailableQualities(bitrates)

        videoDurationMillis = duration
        // Example: options start at 1000, trackinfo finishes at 1600 and the timeline arrives at
        // 2100, giving 600 ms waited for trackinfo and 500 ms for the balancer.
        waited4TrackinfoMillis = trackinfoFinishMillis - trackinfoStartMillis
        waited4BalancerMillis = System.currentTimeMillis() - trackinfoFinishMillis

        log("onTimelineChaged($duration)")
    }

    override fun onPlayerStateBuffering(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {
        log("onPlayerStateBuffering()")

        // The start time is recorded for every reason, NONE included, before any event is chosen.
        lastBufferingStateStartTs = System.currentTimeMillis()
        when (bufferingReason) {
            RtBufferingReason.STARTING -> {
                send(
                    RtLogBufferingVideoStart(
                        videoDateTimeMillis = getVideoPositionMillis(playbackInfo.positionMs),
                        videoDuration = videoDurationMillis,
                        waited4TracksinfoMillis = waited4TrackinfoMillis,
                        waited4BalancerMillis = waited4BalancerMillis,
                    )
                )
            }

            // Seek, quality change and empty buffer share one event type that differs only in the
            // mapped reason.
            RtBufferingReason.SEEK, RtBufferingReason.QUALITY_CHANGE, RtBufferingReason.BUFFER_EMPTY -> {
                val reason = when (bufferingReason) {
                    RtBufferingReason.SEEK -> RtLogBufferingReason.SEEK
                    RtBufferingReason.QUALITY_CHANGE -> RtLogBufferingReason.BITRATE_CHANGED
                    RtBufferingReason.BUFFER_EMPTY -> RtLogBufferingReason.NO_BUFFERED_DATA
                    else -> return
                }

                send(
                    RtLogBufferingEvent(
                        videoDateTimeMillis = getVideoPositionMillis(playbackInfo.positionMs),
                        videoDuration = videoDurationMillis,
                        reason = reason
                    )
                )
            }

            // No event is sent for NONE, but the start timestamp above has still been updated.
            RtBufferingReason.NONE -> {}
        }
    }

    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int
    ) {
        log("onPlayerStateReadyForPlay()")

        // Measured from the most recent onPlayerStateBuffering call.
        val bufferingMillis = System.currentTimeMillis() - lastBufferingStateStartTs

        val reason = when (bufferingReason) {
            RtBufferingReason.STARTING -> RtLogFinishBufferingReason.VIDEO_STARTED
            RtBufferingReason.SEEK -> RtLogFinishBufferingReason.SEEK
            RtBufferingReason.QUALITY_CHANGE -> RtLogFinishBufferingReason.BITRATE_CHANGED
            RtBufferingReason.BUFFER_EMPTY -> RtLogFinishBufferingReason.NO_BUFFERED_DATA
            // Returns before send, so a NONE reason neither sends an event nor resets the
            // dropped-frame counter.
            RtBufferingReason.NONE -> return
        }

        send(RtLogFinishBufferingEvent(bufferingMillis, reason))
    }

    override fun onStartBufferingChunk(url: String) {
        // A second start for the same URL overwrites the first timestamp.
        workingChunks[url] = System.currentTimeMillis()
    }

    override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {
        // If no start was recorded for the URL, the start is taken as now, so the fetch time falls
        // to the 10 ms floor.
        val startFetchMillis = workingChunks.remove(url) ?: System.currentTimeMillis()
        val fetchMillis = max(System.currentTimeMillis() - startFetchMillis, 10L)
        // Bits per millisecond, which equals kilobits per second: 250000 bytes in 500 ms gives
        // 2000000 / 500 = 4000.
        logManager.lastChunkDownloadSpeedKbps = (bytesLoaded * 8) / fetchMillis
    }

    private fun getVideoPositionMillis(currentPosition: Long): Long {
        // Example: position 5000 with a live offset of 1000000 gives 1005000; with a null offset
        // it gives 5000.
        return liveProgrammTs?.let { currentPosition + it } ?: currentPosition
    }

    override fun onTrackSelected(bitrate: Int, isAuto: Boolean, isLowestQuality: Boolean) {
        // Example: 2048000 is stored as 2000.
        logManager.currentVideoDetails?.bitrate = bitrate / 1024
        // Auto takes priority over the lowest-quality flag; any other manual choice is logged as
        // highest.
        logManager.selectedQuality = if(isAuto) {
            RtLogVideoQuality.AUTO
        } else if(isLowestQuality) {
            RtLogVideoQuality.ECONOMY
        } else {
            RtLogVideoQuality.HIGHEST
        }
    }

    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {
        log("onPlayerStateEnded($currentPosition, $videoDurationMillis)")

        // Integer division, so 12999 ms is reported as 12 s.
        val positionSeconds = getVideoPositionMillis(currentPosition) / 1000
        send(RtLogEndedEvent(positionSecond = positionSeconds))

        workingChunks.clear()
    }

    override fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode) {
        // Only two changes are sent: entering fullscreen from any other mode, and leaving
        // fullscreen for portrait. Everything else, repeated fullscreen included, only updates
        // lastViewport.
        if (lastViewport != RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN &&
            mode == RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN
        ) {
            send(RtLogViewportModeEvent(mode))
        }

        if (lastViewport == RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN &&
            mode == RtLogViewportModeEvent.RtLogViewportMode.PORTRAIT
        ) {
            send(RtLogViewportModeEvent(mode))
        }

        lastViewport = mode
    }

    override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {
        log("onSourceError($error, $message)")

        // If the error arrives while the player is still buffering at start, an initialized event
        // carrying the duration and wait figures is sent before the exception event.
        if (currentPlayInfo.playerMode == RtVideoMode.BUFFERING && currentPlayInfo.bufferingReason == RtBufferingReason.STARTING) {
            send(
                RtLogInitializedEvent(
                    videoDurationSeconds = videoDurationMillis / 1000,
                    waited4TracksinfoMillis = waited4TrackinfoMillis,
                    waited4BalancerMillis = waited4BalancerMillis
                )
            )
        }

        // A null message is sent as an empty string.
        send(RtLogExceptionEvent(error, message.orEmpty()))
    }

    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        // Copied on every progress tick, null included, so the offset follows the stream as it
        // changes.
        liveProgrammTs = playbackInfo.liveDateTime
    }

    override fun onCacheChanged(spans: List<RtCacheSpan>) {}
    override fun onStartVideoInitialization(video: RtVideo) {}
    override fun onStartDownloadingHlsManifest() {}
    override fun onRenderedFirstFrame() {}

    override fun onDroppedFrames(droppedCount: Int) {
        // Summed across calls until the next send turns the total into a rate.
        droppedFramesSinceLastLog += droppedCount
    }

    override fun onResourceLoadTryFailed(
        url: String,
        bitrate: Int,
        loadDurationMs: Long,
        bytesLoaded: Long,
        error: IOException?
    ) {

    }

    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo) {
        // The position is sent in whole seconds, with the live offset applied.
        send(RtLogPauseResumeEvent(pausedByUser, getVideoPositionMillis(currentPlayInfo.positionMs) / 1000))
    }

    override fun onAdStartLoading(ad: RtAd) {
        // Only the first ad in a row sets the start, so the duration sent later covers the whole
        // row.
        if (adRowStartMillis == null) {
            adRowStartMillis = System.currentTimeMillis()
        }
    }

    override fun onAdRequestFinished(
        playingInfo: AdPlayingInfo,
        stats: VastRequester.VastReqStats
    ) {
        // The current time becomes insertTs, which onAfterAd uses to compute the full duration. A
        // repeated uniqueId replaces the earlier entry.
        startedAds[playingInfo.uniqueId] =
            AdInfo(playingInfo, stats, System.currentTimeMillis())
    }

    override fun onStartPlayingAd(adPlayingInfo: AdPlayingInfo) {

    }

    override fun onAfterAd(
        adPlayingInfo: AdPlayingInfo,
        error: Exception?,
        hasNextAdInRow: Boolean
    ) {
        // The entry is removed so its stats are reported once. It is null if no request finish was
        // recorded for this ad, and then the stat fields below fall back to null, nobanner or 0.
        val info = startedAds.remove(adPlayingInfo.uniqueId)
        val adType = adPlayingInfo.adToShow?.originalAdType.orEmpty()
        if (error != null) {
            // Matches the exact exception class, subclasses fall through to the generic error
            val event: BaseLogEvent<*> = when (error::class) {
                VastTimeoutException::class -> RtLogVastError("10002", adType)
                RtParseException::class -> RtLogVastError("10003", adType)
                VastInvalidResponseCodeException::class -> RtLogVastError((error as VastInvalidResponseCodeException).code.toString(), adType)
                VastWrapperLimitExcceed::class -> RtLogVastError(VastWrapperLimitExcceed::class.simpleName.toString(), adType)
                CreativeTimeoutException::class -> RtLogAdContentError("10002", adType)
                CreativeInvalidResponseCodeException::class -> RtLogAdContentError((error as CreativeInvalidResponseCodeException).code.toString(), adType)
                else -> RtLogAdContentError(
                    "901",
                    adType,
                    "${error::class.simpleName}-${error.message}"
                )
            }
            send(event)
        }
        // Empty when there is no ad to show.
        val url = adPlayingInfo.adToShow?.url.orEmpty()
        val receiverStats = info?.stats?.millisSinceReq
        val bannerUrl = info?.playingInfo?.mediaFileUtl ?: "nobanner"
        // Time since the request finished plus the request's own duration. Example: insertTs
        // 10000, now 13000 and millisSinceReq 400 give 3400.
        val fullDuration = info?.let {
            (System.currentTimeMillis() - it.insertTs + it.stats.millisSinceReq)
        }
        val wrapperCount = info?.stats?.wrapperCount ?: 0

        // An ads-request event is sent after every ad, whether it failed or not.
        send(
            RtLogAdsRequest(
                url,
                receiverStats,
                bannerUrl,
                fullDuration,
                0,
                adType,
                wrapperCount
            )
        )

        // The row duration is sent only after the last ad in the row, and only if a start was
        // recorded; clearing the start lets the next row begin fresh.
        adRowStartMillis?.let {
            if (!hasNextAdInRow) {
                val millis = System.currentTimeMillis() - it
                send(RtLogAdDurationRequest(millis, adType))
                adRowStartMillis = null
            }
        }
    }

    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {
        log("onStopCurrentVideo()")
        // Stopping sends the same ended event as natural completion, with the position in seconds.
        send(RtLogEndedEvent(getVideoPositionMillis(playerPosition.positionMs) / 1000))
        workingChunks.clear()
        // Pending ad stats and the live offset are cleared so the next video does not inherit
        // them.
        startedAds.clear()
        liveProgrammTs = null
    }

    /**
     * This and the callbacks below produce no events.
     */
    override fun onNextVideoClick() {

    }

    override fun onPreviousVideoClick() {

    }

    override fun onSkipAnimationFinished() {

    }

    override fun onSeekTo(millis: Long) {

    }

    override fun onIsAdultButtonClick() {

    }

    override fun onSkipClick(isForward: Boolean) {

    }

    override fun videoNetworkProblemsChange(isProblems: Boolean) {

    }

    override fun onGrayErrorShown(
        error: PlayerControlsError,
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?,
        streamInfoResponse: RtStreamInfoResponse?
    ) {

    }

    private fun log(message: String) {
        // Output goes through Functions.log under a fixed tag only when logging is enabled.
        if (loggingEnabled) {
            Functions.log("LogEventDispatcher", message)
        }
    }

    private fun send(event: BaseLogEvent<*>) {
        // The interval has a floor of one second, so bursts are not inflated. Example: 30 frames
        // dropped in 400 ms gives 30 * 1000 / 1000 = 30, and 60 frames over 3000 ms gives 20.
        val millisSinceLastLog = max(System.currentTimeMillis() - lastLogTs, 1000L)
        event.droppedFramesPerSecond = (droppedFramesSinceLastLog * 1000 / millisSinceLastLog).toInt()
        logManager.send(event)
        // The counter and timestamp are reset only after the manager has been handed the event, so
        // the next rate starts from this send.
        droppedFramesSinceLastLog = 0
        lastLogTs = System.currentTimeMillis()
    }
}
