/*
 * A player screen that builds its own presenter, a RenritecPlayerPlaylistController wired to
 * network executors, a log dispatcher and a stats manager, and then serves as that presenter's
 * RtPlayerView by passing each display call to the controls view, the skip view or the texture
 * container. onStart hands the presenter the screen diagonal, visibility and surface layout, and
 * attaches the click listeners. It then runs any public calls queued while the fragment was
 * stopped; onStop turns visibility off and queues new calls again. The fullscreen flag is saved in
 * the instance state and reapplied through the same queue on restore.
 */
package ru.renritec.rutubeplayer.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat

import java.net.URI
import java.util.UUID


import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.endpoint.RenritecEndpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.manager.RtLogManager
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.helper.getScreenDiagonalInches
import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.player.controller.IPlayerControllerListener
import ru.renritec.rutubeplayer.player.controller.RtPlayerView
import ru.renritec.rutubeplayer.player.controller.RenritecPlayerPlaylistController
import ru.renritec.rutubeplayer.player.controller.ads.AdLifecycleListenerStub
import ru.renritec.rutubeplayer.player.log.LogEventDispatcher
import ru.renritec.rutubeplayer.player.stats.RtStatsManager
import ru.renritec.rutubeplayer.ui.view.AspectRatioSurfaceLayout
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState
import ru.renritec.rutubeplayer.ui.view.playercontrols.SimplePlayerControlsView
import ru.renritec.rutubeplayer.ui.view.skip.SkipView

/**
 * Subclasses can override the public player commands and supply a controls overlay through
 * onCreateControlsOverlay.
 */
open class RtPlayerFragment : RtMvpPlayerFragment(), RtPlayerView {

    /**
     * Holds the qualities dialog so cancelQualityDialog can dismiss it; each showQualitiesPicker
     * call replaces it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Receives notifyFullscreenClick; while null, fullscreen clicks go nowhere.
     */
    var fullscreenClickListener: IFullscreenClickListener? = null

    /**
     * True from the end of onStart until onStop; decides whether execAfterOnStart runs a call now
     * or queues it.
     */
    private var isStarted = false
    /**
     * Calls made while not started, kept in call order and run once by the next onStart.
     */
    private val execAfterStart = mutableListOf<Runnable>()

    /**
     * The same random instanceId goes to both the log manager and the controller. The stats
     * manager is built before the controller exists, so its urlTemplateHandler is set afterwards
     * in also.
     */
    override fun onCreatePresenter(context: Context): RenritecPlayerPlaylistController {
        val instanceId = UUID.randomUUID().toString()
        val app = activity!!.applicationContext
        // The video API's address is a setting; the log's host is the same.
        val api = URI(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL))
        // With the default address, rawAuthority is the host, and rawPath "/api/" becomes "api/".
        // SCHEME.valueOf takes the scheme text unchanged and throws IllegalArgumentException when
        // no constant has exactly that name. A malformed property value makes URI throw instead.
        val renritecNetworkExecutor = RtNetworkExecutor(
            app,
            RenritecEndpoint(api.rawAuthority, api.rawPath.removePrefix("/"), SCHEME.valueOf(api.scheme)),
            true,
            null
        )
        // Player log events go to a fixed path on the same authority as the video API, so a port
        // in the setting applies to both.
        val loggingNetworkExecutor = RtNetworkExecutor(
            app,
            Endpoint(api.rawAuthority, "dbg/player_stat"),
            true,
            null
        )
        val logEventDispatcher = LogEventDispatcher(
            RtLogManager(
                loggingNetworkExecutor,
                "ffffffff-525f-4a19-b432-111111111111",
                instanceId,
                111111L
            ),
            "1.0",
            Build.VERSION.RELEASE,
            true
        )
        // Stats use a separate executor that reuses the API executor's endpoint but passes false
        // as the third argument.
        val statsManager = RtStatsManager(
            RtNetworkExecutor(
                app,
                renritecNetworkExecutor.endpoint,
                false,
                null
            )
        )

        // Both the log dispatcher and the stats manager are registered as controller listeners, so
        // each receives the controller's events.
        return RenritecPlayerPlaylistController(
            app,
            renritecNetworkExecutor,
            null,
            arrayListOf<IPlayerControllerListener>(logEventDispatcher, statsManager),
            AdLifecycleListenerStub(),
            true,
            null,
            null,
            "ffffffff-525f-4a19-b432-111111111111",
            instanceId
        ).also { statsManager.urlTemplateHandler = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    /**
     * The overlay and the initial multi-window flag are set only when the fragment has an
     * activity; onConfigurationChanged keeps the flag current later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val playerControlsView: SimplePlayerControlsView = requireView().findViewById(R.id.amPlayerConstols)
        activity?.let {
            playerControlsView.controlsOverlay = onCreateControlsOverlay(it)

            requireView().findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer)
                .isMultiWindow = isInMultiWindowModeCompat()
        }
    }

    override fun onStart() {
        super.onStart()
        presenter?.let {
            // This return is non-local: with a presenter but no activity it leaves onStart itself,
            // so none of the steps below run and isStarted stays false.
            val window = activity?.windowManager ?: return
            it.diagonalInches = getScreenDiagonalInches(window)
        }
        presenter?.onPlayerVisibilityChanged(true)
        presenter?.onTextureViewCreated(view!!.findViewById<AspectRatioSurfaceLayout>(R.id.amSurfaceLayout))

        // A visibility change with the FULLSCREEN bit cleared means the system bars came back,
        // which the presenter is told about.
        activity!!.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                presenter?.onFullscreenSystemUiAppeared()
            }
        }
        // The presenter is attached as listener on each start and takes both control and skip
        // clicks.
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).listener = presenter
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer).clickListener = presenter

        // Queued calls run only after the surface and listeners are handed over, so they find the
        // presenter fully wired. They run in order and are then cleared, so each runs once.
        isStarted = true
        execAfterStart.forEach { it.run() }
        execAfterStart.clear()
    }

    /**
     * Entering or leaving multi-window mode can arrive here without recreating the view, so the
     * skip view is updated in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer)
            .isMultiWindow = isInMultiWindowModeCompat()
    }

    override fun onStop() {
        // Cleared before the rest of onStop, so any command issued from here on is queued for the
        // next start.
        isStarted = false
        super.onStop()
        // Removes the listener set in onStart so the decor view does not call back into a stopped
        // fragment.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        presenter?.onPlayerVisibilityChanged(false)
    }

    override fun onDestroyView() {
        // Called before super so the presenter can release the surface while the view still
        // exists.
        presenter?.onTextureViewDestroyed()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Without a view nothing is saved, and a later restore reads false.
        view?.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols)?.let {
            outState.putBoolean("isFullscreen", it.fullscreenMode)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // getBoolean gives false for a missing key, so any restored bundle applies a fullscreen
        // state. That usually happens before onStart, so the call is queued.
        savedInstanceState?.getBoolean("isFullscreen")?.let {
            setFullscreenMode(it)
        }
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Multi-window mode only exists from Android N, so earlier versions always report false.
     */
    private fun isInMultiWindowModeCompat(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity?.isInMultiWindowMode ?: false
        }
        return false
    }

    /**
     * Each public command goes through execAfterOnStart, so callers may issue it before the
     * fragment is started.
     */
    open fun setFullscreenMode(isFullscreen: Boolean) = execAfterOnStart {
        setFullscreenModeInternal(isFullscreen)
    }

    open fun loadVideo(videoId: String, startProgress: Float) = execAfterOnStart {
        presenter?.run {
            // The third RtVideo argument is always null here.
            playVideo(RtVideo(videoId, startProgress, null))
        }
    }

    open fun stopCurrentVideo() = execAfterOnStart {
        presenter?.stopCurrentVideo()
    }

    open fun setAutoOpenNextVideo(autoOpen: Boolean) = execAfterOnStart {
        presenter?.setAutoOpenNextVideo(autoOpen)
    }

    open fun cancelOpenNextVideoAnimation() = execAfterOnStart {
        presenter?.onSelectVideoCloseClick()
    }

    /**
     * Fullscreen sets the container's bottom margin to 0; otherwise it uses
     * player_extra_padding_bottom, converted from pixels by truncation. Translucent status and
     * navigation bars are set only when fullscreen and not in multi-window mode; every other case
     * clears both.
     */
    private fun setFullscreenModeInternal(isFullscreen: Boolean) {
        if (view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer) == null) {
            return
        }
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer).isFullscreen = isFullscreen
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).fullscreenMode = isFullscreen
        presenter?.onActivityConfigurationChanged(isFullscreen)

        val videoContainerView: FrameLayout = view!!.findViewById(R.id.amTextureContainer)
        val marginLayoutParams = videoContainerView.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.bottomMargin = if (isFullscreen) 0 else resources.getDimension(R.dimen.player_extra_padding_bottom).toInt()
        view!!.findViewById<FrameLayout>(R.id.amTextureContainer).layoutParams = marginLayoutParams

        // The translucent window flags need KitKat or later; below it only the views and margin
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isFullscreen && !isInMultiWindowModeCompat()) {
                activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * Runs the call at once while started; otherwise appends it to execAfterStart for onStart.
     */
    private fun execAfterOnStart(runnable: Runnable) {
        if (isStarted) {
            runnable.run()
        }
        else {
            execAfterStart.add(runnable)
        }
    }

    override fun switchToState(newStates: Set<PlayerUiState>) {
        // The skip view stops taking taps and touches while an ad, the next-video screen or an
        // error is shown.
        val hideSkip = newStates.contains(PlayerUiState.AD)
                || newStates.contains(PlayerUiState.NEXT_VIDEO)
                || newStates.contains(PlayerUiState.ERROR)
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer).shouldInterceptClickOrTouch = !hideSkip
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).switchToState(newStates)
        // Controls are hidden only when the set is exactly {LOADING} or {EMPTY}. For example,
        // {LOADING, AD} has size 2 and keeps them visible, and an empty set keeps them visible
        // too.
        val hidePlayerControls = newStates.size == 1 && (newStates.contains(PlayerUiState.LOADING) ||
                newStates.contains(PlayerUiState.EMPTY))
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer).isPlayerControlsVisible = !hidePlayerControls
    }

    override fun showQualitiesPicker(qualitiesInfo: RtQualitiesInfo, videoId: String) {
        // Builds one label per quality in list order, for example bitrate 2048000 and height 720
        // gives "2000 KB/s, 720p".
        val list = qualitiesInfo.availableQualities.map { if (it.auto) "Auto" else "${it.bitrate / 1024} KB/s, ${it.heightPixel}p" }
        val itemsList = list.toTypedArray()

        with(AlertDialog.Builder(activity)) {
            setTitle("Qualities")
            .setItems(itemsList) { dialog, which ->
                presenter?.selectQuality(qualitiesInfo.availableQualities[which])
            }
            // Stored before show so cancelQualityDialog can dismiss it while it is open.
            dialog = create()
            dialog?.show()
        }
    }

    /**
     * With no dialog open this does nothing; clearing the field drops the reference to the
     * dismissed dialog.
     */
    override fun cancelQualityDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * This and the following setters pass values to the controls view unchanged and require the
     * view to exist.
     */
    override fun setPlayButtonState(state: PlayButtonState) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setPlayButtonState(state)
    }

    override fun setLiveStreamMode(isLive: Boolean, dvrAllowed: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setLiveStreamMode(isLive, dvrAllowed)
    }

    override fun setVideoProgress(progress: Float) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setVideoProgress(progress)
    }

    override fun setVideoDuration(millis: Long) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setVideoDuration(millis)
    }

    override fun setVideoPosition(millis: Long) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setVideoPosition(millis)
    }

    override fun setCacheSpans(spans: List<RtCacheSpan>) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setCacheSpans(spans)
    }

    override fun setError(error: PlayerControlsError) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setVideoError(error)
    }

    override fun setAdSkipSeconds(seconds: Int) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdSkipSeconds(seconds)
    }

    /**
     * A null seconds value is passed on as is.
     */
    override fun setAdTimeLeft(seconds: Int?) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdTimeLeft(seconds)
    }

    override fun setAdProgress(adProgress: Float, cacheProgress: Float) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdProgress(adProgress, cacheProgress)
    }

    override fun setAdSkipButtonVisible(closeAdButtonVisible: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdSkipButtonVisible(closeAdButtonVisible)
    }

    override fun setAdLinkVisible(canOpenLink: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdLinkVisible(canOpenLink)
    }

    override fun setAdLinkText(text: String?) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdLinkText(text)
    }

    /**
     * Index 1 of the texture container holds the web view, above the first child. Any old web view
     * there is removed first, so a null argument only removes it and a new one takes its place.
     */
    override fun setWebView(webView: WebView?) {
        if (view!!.findViewById<FrameLayout>(R.id.amTextureContainer).childCount >= 2
            && view!!.findViewById<FrameLayout>(R.id.amTextureContainer).getChildAt(1) is WebView
        ) {
            view!!.findViewById<FrameLayout>(R.id.amTextureContainer).removeViewAt(1)
        }
        webView?.run {
            // Fills the whole container so the web content covers the video area.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this@RtPlayerFragment.view!!.findViewById<FrameLayout>(R.id.amTextureContainer).addView(webView)
        }
    }

    /**
     * right picks the side on which the skip text animates.
     */
    override fun animateSkip(text: String, right: Boolean) {
        view!!.findViewById<SkipView>(R.id.amPlayerConstolsSkipContainer).animateSkip(text, right)
    }

    override fun setAdPlaybackVisible(visible: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdPlaybackVisible(visible)
    }

    override fun setAdTimeLeftVisible(visible: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setAdTimeLeftVisible(visible)
    }

    /**
     * Lets the hosting screen handle fullscreen itself.
     */
    override fun notifyFullscreenClick() {
        fullscreenClickListener?.onFullscreenClick()
    }

    override fun requestWriteExternalStoragePermission() {
        activity?.run {
            // Requested through the activity with request code 0, so the result arrives in the
            // activity's permission callback and not in this fragment.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    override fun setNextVideoButtonVisible(visible: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setNextVideoButtonVisible(visible)
    }

    override fun setPreviousVideoButtonVisible(visible: Boolean) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setPreviousVideoButtonVisible(visible)
    }

    /**
     * Start and stop only drive the controls' animation; cancelOpenNextVideoAnimation instead goes
     * through the presenter.
     */
    override fun startNextVideoAnimation() {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).startNextVideoAnimation()
    }

    override fun stopNextVideoAnimation() {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).stopNextVideoAnimation()
    }

    override fun setNextVideoTitleAndAuthor(title: String?, author: String?) {
        view!!.findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).setTitleAndAuthor(title, author)
    }

    /**
     * Hook for subclasses to put a view over the controls; onViewCreated calls it only when an
     * activity is present, and null means no overlay.
     */
    protected open fun onCreateControlsOverlay(context: Context): View? {
        return null
    }

    companion object {
        /** The system property holding the video API's address, scheme://host[:port]/path/. */
        const val API_URL_PROPERTY = "renritec.api.url"
        /**
         * Used when the system property is not set.
         */
        private const val DEFAULT_API_URL = "https://renritec.ru/api/"
    }

}
