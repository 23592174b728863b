/*
 * Buffers every call made on RtPlayerView so that a real view can be attached, detached and
 * replaced without losing player state. Each setter stores its value and forwards it to view when
 * one is attached. Assigning view runs apply, which replays the stored values in a fixed order.
 * One-shot calls differ: a fullscreen click is queued as a flag and consumed on the next replay,
 * while animateSkip and requestWriteExternalStoragePermission are dropped when no view is
 * attached.
 */
package ru.renritec.rutubeplayer.player.controller

import android.webkit.WebView
import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState

class RtPlayerViewState : RtPlayerView {

    /**
     * Set only while no view is attached and cleared together with videoId, so a non-null value
     * always has a videoId; apply relies on this for its non-null assertion.
     */
    private var qualityDialogInfo: RtQualitiesInfo? = null
    private var videoId: String? = null
    private var playButtonState: PlayButtonState? = null
    /**
     * Defaults like these are replayed to a first view even if no setter was ever called. A view
     * attached before setLiveStreamMode still gets live mode with DVR allowed.
     */
    private var isLive: Boolean = true
    private var dvrAllowed: Boolean = true
    private var progress: Float = 0f
    private var videoDurationMillis: Long = 0
    private var videoPositionMillis: Long = 0
    private var spans: List<RtCacheSpan>? = null
    private var error: PlayerControlsError? = null
    private var adSkipSeconds: Int = 0
    private var adLeftSeconds: Int? = 0
    private var adProgress: Float = 0f
    private var cacheProgress: Float = 0f
    private var closeAdButtonVisible: Boolean = false
    private var canOpenLink: Boolean = false

    /**
     * Remembers a fullscreen click made with no view attached; apply delivers it once and then
     * clears it.
     */
    private var needNotifyFullscreenClick: Boolean = false

    private var adPlaybackVisible: Boolean = true
    private var adTimeLeftVisible: Boolean = true

    private var linkText: String? = null
    private var webView: WebView? = null

    private var previousVideoButtonVisible = false
    private var nextVideoButtonVisible = false
    private var nextVideoTitle: String? = null
    private var nextVideoAuthor: String? = null
    /**
     * Tracks whether start or stop was called last, so that a newly attached view matches the
     * animation state.
     */
    private var needStartNextVideoAnimation = false

    var view: RtPlayerView? = null
        set(value) {
            if (value != null) {
                apply(value)
            }
            field = value
        }

    /**
     * The last UI state set, readable outside this class; null until switchToState is first
     * called.
     */
    var uiState: Set<PlayerUiState>? = null
        private set

    /**
     * Nullable values are skipped until they are first set. The quality picker is shown if one is
     * pending and explicitly cancelled otherwise.
     */
    private fun apply(view: RtPlayerView) {
        view.setWebView(webView)
        qualityDialogInfo?.let {
            view.showQualitiesPicker(it, videoId!!)
        } ?: view.cancelQualityDialog()
        uiState?.let { view.switchToState(it) }
        playButtonState?.let { view.setPlayButtonState(it) }
        view.setLiveStreamMode(isLive, dvrAllowed)
        view.setVideoProgress(progress)
        view.setVideoDuration(videoDurationMillis)
        view.setVideoPosition(videoPositionMillis)
        spans?.let { view.setCacheSpans(it) }
        error?.let { view.setError(it) }
        view.setAdSkipSeconds(adSkipSeconds)
        view.setAdTimeLeft(adLeftSeconds)
        view.setAdProgress(adProgress, cacheProgress)
        view.setAdSkipButtonVisible(closeAdButtonVisible)
        view.setAdLinkVisible(canOpenLink)
        view.setAdLinkText(linkText)
        view.setAdTimeLeftVisible(adTimeLeftVisible)
        view.setAdPlaybackVisible(adPlaybackVisible)
        if (needNotifyFullscreenClick) {
            view.notifyFullscreenClick()
            needNotifyFullscreenClick = false
        }
        view.setNextVideoButtonVisible(nextVideoButtonVisible)
        view.setPreviousVideoButtonVisible(previousVideoButtonVisible)
        view.setNextVideoTitleAndAuthor(nextVideoTitle, nextVideoAuthor)
        // Stop is sent explicitly when no start is pending, so the view's animation always matches
        // the last call made here.
        if (needStartNextVideoAnimation) {
            view.startNextVideoAnimation()
        } else {
            view.stopNextVideoAnimation()
        }
    }

    /**
     * With a view attached, the picker is forwarded but not stored, so only a picker requested
     * while detached is replayed on attach.
     */
    override fun showQualitiesPicker(qualitiesInfo: RtQualitiesInfo, videoId: String) {
        view?.let {
            it.showQualitiesPicker(qualitiesInfo, videoId)
        } ?: run {
            qualityDialogInfo = qualitiesInfo
            this.videoId = videoId
        }
    }

    override fun cancelQualityDialog() {
        qualityDialogInfo = null
        videoId = null
        view?.cancelQualityDialog()
    }

    override fun switchToState(newStates: Set<PlayerUiState>) {
        uiState = newStates
        view?.switchToState(newStates)
    }

    override fun setPlayButtonState(state: PlayButtonState) {
        playButtonState = state
        view?.setPlayButtonState(state)
    }

    override fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean) {
        this.isLive = isLive
        this.dvrAllowed = dvrAllowed
        view?.setLiveStreamMode(isLive, dvrAllowed)
    }

    override fun setVideoProgress(progress: Float) {
        this.progress = progress
        view?.setVideoProgress(progress)
    }

    override fun setVideoDuration(millis: Long) {
        this.videoDurationMillis = millis
        view?.setVideoDuration(millis)
    }

    override fun setVideoPosition(millis: Long) {
        this.videoPositionMillis = millis
        view?.setVideoPosition(millis)
    }

    override fun setCacheSpans(spans: List<RtCacheSpan>) {
        this.spans = spans
        view?.setCacheSpans(spans)
    }

    override fun setError(error: PlayerControlsError) {
        this.error = error
        view?.setError(error)
    }

    override fun setAdSkipSeconds(seconds: Int) {
        adSkipSeconds = seconds
        view?.setAdSkipSeconds(seconds)
    }

    override fun setAdTimeLeft(seconds: Int?) {
        adLeftSeconds = seconds
        view?.setAdTimeLeft(seconds)
    }

    override fun setAdProgress(adProgress: Float, cacheProgress: Float) {
        this.adProgress = adProgress
        this.cacheProgress = cacheProgress
        view?.setAdProgress(adProgress, cacheProgress)
    }

    override fun setAdSkipButtonVisible(closeAdButtonVisible: Boolean) {
        this.closeAdButtonVisible = closeAdButtonVisible
        view?.setAdSkipButtonVisible(closeAdButtonVisible)
    }

    override fun setAdLinkVisible(canOpenLink: Boolean) {
        this.canOpenLink = canOpenLink
        view?.setAdLinkVisible(canOpenLink)
    }

    override fun setAdLinkText(text: String?) {
        linkText = text
        view?.setAdLinkText(text)
    }

    /**
     * Forwarding also clears the flag, so a click queued earlier is not delivered again by a later
     * apply.
     */
    override fun notifyFullscreenClick() {
        view?.let {
            needNotifyFullscreenClick = false
            it.notifyFullscreenClick()
        } ?: run {
            needNotifyFullscreenClick = true
        }
    }

    /**
     * Not stored: a skip animation requested with no view attached is lost.
     */
    override fun animateSkip(text: String, right: Boolean) {
        view?.animateSkip(text, right)
    }

    override fun setWebView(webView: WebView?) {
        this.webView = webView
        view?.setWebView(webView)
    }

    override fun setAdPlaybackVisible(visible: Boolean) {
        adPlaybackVisible = visible
        view?.setAdPlaybackVisible(visible)
    }

    override fun setAdTimeLeftVisible(visible: Boolean) {
        adTimeLeftVisible = visible
        view?.setAdTimeLeftVisible(visible)
    }

    /**
     * Like animateSkip, nothing is kept when no view is attached.
     */
    override fun requestWriteExternalStoragePermission() {
        view?.requestWriteExternalStoragePermission()
    }

    override fun setNextVideoButtonVisible(visible: Boolean) {
        nextVideoButtonVisible = visible
        view?.setNextVideoButtonVisible(visible)
    }

    override fun setPreviousVideoButtonVisible(visible: Boolean) {
        previousVideoButtonVisible = visible
        view?.setPreviousVideoButtonVisible(visible)
    }

    override fun startNextVideoAnimation() {
        needStartNextVideoAnimation = true
        view?.startNextVideoAnimation()
    }

    override fun stopNextVideoAnimation() {
        needStartNextVideoAnimation = false
        view?.stopNextVideoAnimation()
    }

    override fun setNextVideoTitleAndAuthor(title: String?, author: String?) {
        nextVideoTitle = title
        nextVideoAuthor = author
        view?.setNextVideoTitleAndAuthor(title, author)
    }
}
