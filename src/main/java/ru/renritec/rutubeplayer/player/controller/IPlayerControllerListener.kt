/*
 * Adds controller-level events to the player callbacks. These cover the ad lifecycle, the results
 * of the options and trackinfo requests, gray error screens, clicks on the next, previous, play,
 * skip and adult buttons, viewport changes and network-problem toggles. One listener therefore
 * receives both playback and controller events, so an implementer must also handle every
 * IRtPlayerListener and RtDownloadListener callback. Subclassing IPlayerEmptyListener spares that.
 */
package ru.renritec.rutubeplayer.player.controller

import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.IRtPlayerListener
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError

interface IPlayerControllerListener : IRtPlayerListener {
    // остановка текущего видео (не предыдущего или следующего, а именно текущего)
    fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?)

    fun onStartOptionsRequst(videoId: String)
    /**
     * The same AdPlayingInfo type is passed here and to onAfterAd and onAdRequestFinished, so an
     * ad's events can be matched by that object.
     */
    fun onStartPlayingAd(adPlayingInfo: AdPlayingInfo)
    /**
     * The error is nullable. hasNextAdInRow tells whether another ad is still pending in the same
     * row.
     */
    fun onAfterAd(adPlayingInfo: AdPlayingInfo, error: Exception?, hasNextAdInRow: Boolean)
    fun onStartVideoInitialization(video: RtVideo)
    fun onNextVideoClick()
    fun onPreviousVideoClick()
    fun onSkipAnimationFinished()
    fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo)
    fun onAdStartLoading(ad: RtAd)
    fun onAdRequestFinished(playingInfo: AdPlayingInfo, stats: VastRequester.VastReqStats)
    /**
     * Either response may be null, so an implementation must handle one or both being absent.
     */
    fun onTrackinfoOptionsFinish(optionsResponse: RtOptionsResponse?,
                                 trackinfoResponse: RtPlayTrackinfoResponse?)

    /**
     * All three responses are nullable, so only the error itself is sure to be present.
     */
    fun onGrayErrorShown(error: PlayerControlsError,
                         optionsResponse: RtOptionsResponse?,
                         trackinfoResponse: RtPlayTrackinfoResponse?,
                         streamInfoResponse: RtStreamInfoResponse?)

    fun onSkipClick(isForward: Boolean)
    fun onIsAdultButtonClick()
    fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode)
    /**
     * This name lacks the on prefix, so an override must use it exactly as written.
     */
    fun videoNetworkProblemsChange(isProblems: Boolean)
}
