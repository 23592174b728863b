/*
 * Gives a do-nothing body to every callback of IPlayerControllerListener and IRtPlayerListener,
 * plus the two chunk callbacks from RtDownloadListener. A subclass then overrides only the events
 * it cares about. Because every body is empty, any event left unoverridden is silently dropped,
 * including source errors and ad results.
 */
package ru.renritec.rutubeplayer.player.controller

import java.io.IOException
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError

/**
 * The class is open and its overrides stay open, so subclasses may replace any subset of them. It
 * holds no state, so calling any method has no effect and needs no order.
 */
open class IPlayerEmptyListener : IPlayerControllerListener {
    /**
     * Ignores both the playback position and the nullable video info. A subclass that needs to
     * know when the current video stopped must override this.
     */
    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {}

    override fun onStartOptionsRequst(videoId: String) {}

    override fun onStartPlayingAd(adPlayingInfo: AdPlayingInfo) {}

    /**
     * The ad error and the next-ad flag are dropped here, so a subclass that only overrides
     * onStartPlayingAd never learns how the ad ended.
     */
    override fun onAfterAd(adPlayingInfo: AdPlayingInfo, error: Exception?, hasNextAdInRow: Boolean) {}

    override fun onStartVideoInitialization(video: RtVideo) {}

    override fun onNextVideoClick() {}

    override fun onPreviousVideoClick() {}

    override fun onSkipAnimationFinished() {}

    override fun onAdStartLoading(ad: RtAd) {}

    override fun onAdRequestFinished(playingInfo: AdPlayingInfo, stats: VastRequester.VastReqStats) {}

    /**
     * This override must keep the name exactly as the interface spells it, without the on prefix.
     */
    override fun videoNetworkProblemsChange(isProblems: Boolean) {}

    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {}

    override fun onTrackSelected(bitrate: Int,
                                 isAuto: Boolean,
                                 isLowestQuality: Boolean) {
    }

    override fun onRenderedFirstFrame() {}

    override fun onStartDownloadingHlsManifest() {}

    override fun onResourceLoadTryFailed(
        url: String,
        bitrate: Int,
        loadDurationMs: Long,
        bytesLoaded: Long,
        error: IOException?
    ) {

    }

    override fun onDroppedFrames(droppedCount: Int) {}

    /**
     * Overriding this alone misses the quality-change and seek counts, which only
     * onPlayerStateReadyForPlay receives.
     */
    override fun onPlayerStateBuffering(playbackInfo: VideoPlaybackInfo, bufferingReason: RtBufferingReason) {}

    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int
    ) {
    }

    /**
     * The final position and the duration arrive as two separate longs, not as a VideoPlaybackInfo
     * like the other state callbacks.
     */
    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {}

    override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo) {}

    override fun onPlayerCreated(time: Long) {}

    /**
     * Neither IRtPlayerListener nor IPlayerControllerListener declares this method or the next, so
     * both come from RtDownloadListener.
     */
    override fun onStartBufferingChunk(url: String) {}

    override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {}

    override fun onTrackinfoOptionsFinish(
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?
    ) {

    }

    override fun onGrayErrorShown(
        error: PlayerControlsError,
        optionsResponse: RtOptionsResponse?,
        trackinfoResponse: RtPlayTrackinfoResponse?,
        streamInfoResponse: RtStreamInfoResponse?
    ) {

    }

    /**
     * The default swallows the error code, message, exception and problem details. A subclass that
     * must report source errors has to override this, and must allow for the null message,
     * exception and problem details.
     */
    override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {

    }

    /**
     * An empty body means cache span updates are discarded. The list parameter is non-null.
     */
    override fun onCacheChanged(spans: List<RtCacheSpan>) {
    }

    override fun onSkipClick(isForward: Boolean) {
    }

    override fun onSeekTo(millis: Long) {
    }

    override fun onIsAdultButtonClick() {
    }

    /**
     * The parameter list matches the interface, with a nullable bitrate list and a non-null edge
     * string.
     */
    override fun onTimelineChaged(duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String) {
    }

    override fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode) {
    }
}
