/*
 * Declares the calls a player controller makes on its screen, extending the ads view contract with
 * quality picking, playback progress, errors and previous/next video controls. RtPlayerViewState
 * implements it to cache these values for a view attached later.
 */
package ru.renritec.rutubeplayer.player.controller

import android.webkit.WebView
import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.player.controller.ads.RtPlayerAdsView
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState

interface RtPlayerView : RtPlayerAdsView {

    fun showQualitiesPicker(qualitiesInfo: RtQualitiesInfo, videoId: String)
    fun cancelQualityDialog()

    /**
     * Takes the whole set of active UI states at once rather than a single state.
     */
    fun switchToState(newStates: Set<PlayerUiState>)
    fun setPlayButtonState(state: PlayButtonState)
    fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean)
    fun setVideoProgress(progress: Float)
    fun setVideoDuration(millis: Long)
    fun setVideoPosition(millis: Long)
    fun setCacheSpans(spans: List<RtCacheSpan>)

    fun setError(error: PlayerControlsError)
    fun animateSkip(text: String, right: Boolean)
    fun setWebView(webView: WebView?)
    fun notifyFullscreenClick()

    fun setNextVideoButtonVisible(visible: Boolean)
    fun setPreviousVideoButtonVisible(visible: Boolean)

    /**
     * When a view attaches, the state holder replays whichever of start or stop was called last.
     */
    fun startNextVideoAnimation()
    fun stopNextVideoAnimation()
    fun setNextVideoTitleAndAuthor(title: String?, author: String?)

}
