/*
 * Callbacks through which a player reports its life: creation, the start of the HLS manifest
 * download, the first rendered frame, progress, track choice, dropped frames, failed load tries,
 * buffering, ready and ended states, source errors, cache spans, seeks and timeline changes.
 * Because it extends RtDownloadListener, an implementer must also handle that interface's
 * callbacks.
 */
package ru.renritec.rutubeplayer.player

import java.io.IOException
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.player.upstream.RtDownloadListener

interface IRtPlayerListener : RtDownloadListener {
    fun onPlayerCreated(time: Long)
    fun onProgressChanged(playbackInfo: VideoPlaybackInfo)
    fun onTrackSelected(bitrate: Int, isAuto: Boolean, isLowestQuality: Boolean)
    fun onStartDownloadingHlsManifest()
    fun onRenderedFirstFrame()
    fun onDroppedFrames(droppedCount: Int)
    /**
     * The error is nullable, so a failed try can arrive with no exception attached. Bitrate,
     * duration and byte count still describe that try.
     */
    fun onResourceLoadTryFailed(
        url: String,
        bitrate: Int,
        loadDurationMs: Long,
        bytesLoaded: Long,
        error: IOException?
    )

    fun onPlayerStateBuffering(playbackInfo: VideoPlaybackInfo, bufferingReason: RtBufferingReason)
    /**
     * The quality-change and seek counts are delivered only here, not with onPlayerStateBuffering.
     * Code that tracks them must override this callback.
     */
    fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringDuffering: Int
    )

    fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long)

    fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    )

    fun onCacheChanged(spans: List<RtCacheSpan>)
    fun onSeekTo(millis: Long)
    /**
     * The bitrate list is nullable while the single bitrate is not, so a consumer must cope with
     * an absent list.
     */
    fun onTimelineChaged(duration: Long, bitrate: Int, bitrates: List<Int>?, edge: String)
}
