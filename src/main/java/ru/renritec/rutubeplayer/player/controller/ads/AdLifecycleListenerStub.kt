/*
 * A no-op AdLifecycleListener: every callback ignores its arguments and returns Unit. An instance
 * can be passed wherever a listener is required but no reaction is wanted to ad rows, ad playback,
 * VAST loading, ad progress, video initialization, viewport changes or video stop.
 */
package ru.renritec.rutubeplayer.player.controller.ads

import android.content.res.Configuration
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.player.controller.model.AdRowInfo

/**
 * Holds no state, so one instance can be shared by any number of players.
 */
class AdLifecycleListenerStub : AdLifecycleListener {
    override fun startRow(info: AdRowInfo) = Unit
    override fun finishRow(info: AdRowInfo) = Unit
    override fun startPlayingAd(playingInfo: AdPlayingInfo) = Unit
    override fun stopPlayingAd() = Unit
    override fun finishPlayingAd(playingInfo: AdPlayingInfo, error: Exception?) =
        Unit
    override fun startAdLoading(ad: RtAd) = Unit
    override fun finishAdLoading(ad: RtAd, stats: VastRequester.VastReqStats) = Unit
    override fun adProgress(position: Long, duration: Long) = Unit
    override fun onStartVideoInitialization(video: RtVideo, configuration: Configuration) = Unit
    override fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode) = Unit
    override fun onVideoStopped(video: RtVideo?, playbackInfo: VideoPlaybackInfo) = Unit
}
