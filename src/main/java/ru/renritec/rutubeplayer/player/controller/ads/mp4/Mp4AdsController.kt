/*
 * Plays a VAST mp4 creative through RtPlayer and drives the ad overlay view. play hands the
 * trimmed media URL to the player together with the controller listener and an inline
 * IVastAdEvents handler. That handler turns player progress into impression, start, quartile and
 * complete tracking events. It also updates the progress bar, the time left and the skip countdown
 * on the view, and it ends the ad at the end of playback or on a loading error. lastAdPlayProgress
 * keeps the previous position across progress calls, so each threshold fires once. Stop, skip and
 * finish all go through player.stopPlayingAd.
 */
package ru.renritec.rutubeplayer.player.controller.ads.mp4

import com.google.android.exoplayer2.upstream.HttpDataSource
import java.net.SocketTimeoutException
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import ru.renritec.rutubeapi.network.vast.IVastAdEvents
import ru.renritec.rutubeapi.network.vast.VastEventTracker
import ru.renritec.rutubeapi.network.vast.model.VastMediaFile
import ru.renritec.rutubeplayer.player.RtPlayer
import ru.renritec.rutubeplayer.player.controller.ads.AdControllerListener
import ru.renritec.rutubeplayer.player.controller.ads.BaseAdController
import ru.renritec.rutubeplayer.player.controller.ads.RtPlayerAdsView
import ru.renritec.rutubeplayer.player.controller.ads.exception.CreativeInvalidResponseCodeException
import ru.renritec.rutubeplayer.player.controller.ads.exception.CreativeTimeoutException
import ru.renritec.rutubeplayer.player.controller.ads.exception.CreativeUnknownException
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo

/**
 * Показ рекламного mp4-файла через плеер
 */
class Mp4AdsController(
    private val selectedMediaFile: VastMediaFile?,
    private val player: RtPlayer,
    adControllerListener: AdControllerListener,
    vastEventTracker: VastEventTracker,
    adPlayingInfo: AdPlayingInfo,
    private val view: RtPlayerAdsView,
) : BaseAdController(adControllerListener, vastEventTracker, adPlayingInfo) {

    /**
     * Position in milliseconds from the previous progress call. It is never reset, so one instance
     * tracks one playback.
     */
    private var lastAdPlayProgress: Long = 0

    override fun play() {
        val adUrl = selectedMediaFile?.url?.trim()

        // A missing or blank URL finishes the ad at once with no error, and no tracking events are
        // sent.
        if (adUrl.isNullOrBlank()) {
            stop()
            adControllerListener.onAdFinished(playError = null)
            return
        }

        // adPlayingInfo.adToShow must be non-null here. Both listeners in the list receive the
        // player's ad events.
        player.playAd(
            adUrl,
            adPlayingInfo.adToShow!!.adtimeout,
            listOf(adControllerListener,
                object : IVastAdEvents {
                    // The start events wait for the first progress call with position above 0, not
                    // just the first call.
                    private var isFirstFrame = true

                    override fun onAdProgress(position: Long, duration: Long) {
                        if (isFirstFrame && position > 0) {
                            isFirstFrame = false
                            player.state = RtPlayer.STATE.AD
                            vastEventTracker.onAdImpression()
                            vastEventTracker.onAdStarted()
                            adControllerListener.onAdStarted()
                        }
                        // A fraction of playback; for example, 5000 of 20000 gives 0.25. An
                        // unknown duration (0 or less) or a position past the end shows 1.
                        val progress =
                            if (duration > 0 && position <= duration) ((position.toFloat()) / duration) else 1f

                        // Every threshold crossed on a call fires, in order. With duration 20000
                        // the thresholds are 5000, 10000, 15000 and 20000.
                        if (lastAdPlayProgress.isProgressReached(duration / 4, position))
                            vastEventTracker.onAdFirstQuartile()
                        if (lastAdPlayProgress.isProgressReached(duration / 2, position))
                            vastEventTracker.onAdMidpoint()
                        if (lastAdPlayProgress.isProgressReached(3 * duration / 4, position))
                            vastEventTracker.onAdThirdQuartile()
                        if (lastAdPlayProgress.isProgressReached(duration, position))
                            vastEventTracker.onAdComplete()

                        // Stored after all checks, so the next call compares against this
                        // position.
                        lastAdPlayProgress = position

                        view.setAdProgress(progress, 0.0f)
                        val timeLeft =
                            ceil((duration - position) / 1000.0).toInt()
                        view.setAdTimeLeft(timeLeft)
                        val realSkipTime = adPlayingInfo.uiInfo?.realSkipTime ?: 0
                        // For example, a realSkipTime of 5 at position 2300 gives 5 − 2 = 3. The
                        // result is clamped at 0.
                        val skipTime =
                            max(0, realSkipTime - floor(position / 1000.0).toInt())
                        view.setAdSkipSeconds(skipTime)

                        // The finish is triggered from inside the progress callback.
                        if (position >= duration) {
                            stop()
                            adControllerListener.onAdFinished(playError = null)
                        }
                    }

                    // Buffering is ignored; only progress and errors drive the ad.
                    override fun onBufferingProgress(progress: Float) {
                    }

                    override fun onErrorLoading(error: Exception?) {
                        // A null error is ignored, and playback is not stopped.
                        if (error == null) return
                        val cause = error.cause
                        val videoPlayingError = when {
                            // Only a direct SocketTimeoutException cause counts as a timeout. The
                            // response-code check compares exact classes, so subclasses fall
                            // through to the unknown error.
                            cause != null && cause::class.java == SocketTimeoutException::class.java -> {
                                CreativeTimeoutException()
                            }
                            error::class.java == HttpDataSource.InvalidResponseCodeException::class.java -> {
                                error as HttpDataSource.InvalidResponseCodeException
                                CreativeInvalidResponseCodeException(error.responseCode)
                            }
                            else -> CreativeUnknownException()
                        }
                        // The error is tracked first, then playback stops, then the classified
                        // error goes to the listener.
                        vastEventTracker.onErrorLoading()
                        stop()
                        adControllerListener.onAdFinished(videoPlayingError)
                    }
                }
            )
        )

        // The overlay is set right after playAd. A null uiInfo hides skip, link, playback and time
        // left.
        val uiInfo = adPlayingInfo.uiInfo
        view.setAdSkipButtonVisible(uiInfo?.closeAdButtonVisible ?: false)
        view.setAdLinkVisible(uiInfo != null && uiInfo.canOpenLink)
        view.setAdLinkText(uiInfo?.linkText)
        view.setAdPlaybackVisible(uiInfo != null && !uiInfo.controlsHidden)
        view.setAdTimeLeftVisible(uiInfo != null && !uiInfo.controlsHidden)
        // Clears the time left until the first progress call fills it.
        view.setAdTimeLeft(null)
    }

    override fun stop() {
        player.stopPlayingAd()
    }

    /**
     * Always returns true. If the base class opened no link, the tap toggles the player's own
     * isSuspended flag instead.
     */
    override fun onLinkClick(): Boolean {
        if (!super.onLinkClick()) {
            player.isSuspended = !player.isSuspended
        }
        return true
    }

    companion object {
        /**
         * The receiver is the previous position, first is the threshold and second is the current
         * position. For example, 4800 < 5000 and 5100 >= 5000 fires; the next call, from 5100,
         * does not.
         */
        private fun <T : Comparable<T>> T.isProgressReached(first: T, second: T): Boolean =
            this < first && second >= first
    }
}
