/*
 * Contract for the player controls UI. Callers push playback, ad, live-stream, navigation and
 * title state into it through the setters, and user actions go back out through listener. It also
 * extends IRtControlsLogicListener, so the same object receives those callbacks.
 */
package ru.renritec.rutubeplayer.ui.view.playercontrols

import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.player.controller.controls.IRtControlsLogicListener

interface IPlayerControls : IRtControlsLogicListener {

    fun setPlayButtonState(pause: PlayButtonState)
    fun setVideoProgress(progress: Float)
    fun setVideoPosition(millis: Long)
    fun setVideoDuration(millis: Long)
    fun setCacheSpans(spans: List<RtCacheSpan>)
    fun setAdProgress(adProgress: Float, cacheProgress: Float)
    fun setTitleAndAuthor(title: String?, author: String?)

    fun setAdSkipSeconds(seconds: Int)
    /**
     * Takes seconds, unlike the millisecond video setters, and accepts null.
     */
    fun setAdTimeLeft(seconds: Int?)
    fun setAdLinkText(text: String?)
    fun setNextVideoButtonVisible(visible: Boolean)
    fun setPreviousVideoButtonVisible(visible: Boolean)
    fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean)
    fun setAdLinkVisible(canOpenLink: Boolean)
    fun setAdPlaybackVisible(visible: Boolean)
    fun setAdTimeLeftVisible(visible: Boolean)
    fun setAdSkipButtonVisible(closeAdButtonVisible: Boolean)

    fun startNextVideoAnimation()
    fun stopNextVideoAnimation()

    var listener: IPlayerControlsListener?
}
