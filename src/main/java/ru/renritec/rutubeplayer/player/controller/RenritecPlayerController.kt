/*
 * Runs one video at a time through an RtPlayer, keeping RtControlsLogic and a shared
 * RtPlayerViewState in step with it. playVideo stops whatever is playing, then requests play
 * options and trackinfo together under one request group. If DRM data is present it also fetches
 * stream info, then passes the result through an adult-content gate before calling the subclass's
 * handleOptionsResponse, which can build a stream from obtainVideoStreamSpec. Player callbacks
 * push progress, cache spans and live mode into viewState, and control callbacks (play, drag,
 * skip, error click) drive the player and controlsLogic. Listeners live both in the listeners list
 * and inside the player, and stopCurrentVideo clears every cached response before the next video
 * starts.
 */
package ru.renritec.rutubeplayer.player.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.IOException
import java.util.Formatter
import kotlin.math.max
import kotlin.math.min
import ru.renritec.rutubeapi.network.executor.AbstractRequestArrayListener
import com.norrenor.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.options.RtPlayOptionsRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoRequest
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.utils.Source
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.model.PlayButtonState
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.model.RtStreamProtocol
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoQuality
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.player.IRtPlayerListener
import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.RtPlayer
import ru.renritec.rutubeplayer.player.RtVideoStreamSpec
import ru.renritec.rutubeplayer.player.controller.controls.IRtControlsLogicListener
import ru.renritec.rutubeplayer.player.controller.controls.RtControlsLogic
import ru.renritec.rutubeplayer.ui.view.AspectRatioSurfaceLayout
import ru.renritec.rutubeplayer.ui.view.playercontrols.IPlayerControlsListener
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState

/**
 * Subclasses must implement handleOptionsResponse. The listeners list passed in is changed in
 * place: controlsLogic is added on construction, and addListener/removeListener add and remove
 * entries later.
 */
abstract class RenritecPlayerController(
    /**
     * application context
     */
    protected val applicationContext: Context,
    protected val networkExecutor: RtNetworkExecutor,
    private val isAdultConfirmedSource: Source<Boolean>?,
    protected val listeners: ArrayList<IPlayerControllerListener>,
    private val playerConfigProvider: RtPlayerConfigProvider?,
    protected var appGuid: String,
    protected var sessionGuid: String
) : IRtPlayerListener,
    IPlayerControlsListener,
    IRtControlsLogicListener {
    var diagonalInches = 0f

    /**
     * Set by playVideo and cleared by stopCurrentVideo. Its hash is part of requestGroupId, so
     * which video is set decides which request group a cancel reaches.
     */
    var video: RtVideo? = null
        protected set

    /**
     * Общее состояние вью плеера, на которое будет подписываться RtPlayerView
     */
    protected val viewState = RtPlayerViewState()

    protected val controlsLogic: RtControlsLogic = RtControlsLogic(applicationContext, this)

    init {
        // controlsLogic должен попасть в список слушателей до создания плеера
        listeners.add(controlsLogic)
    }

    protected var optionsResponse: RtOptionsResponse? = null

    protected var streamInfoResponse: RtStreamInfoResponse? = null

    protected var trackinfoResponse: RtPlayTrackinfoResponse? = null

    /**
     * Property initializers and init blocks run in declaration order, so controlsLogic has already
     * been added by the time this list is built. The player gets its own list: this controller
     * first, then a snapshot of listeners. Listeners added afterwards reach the player only
     * through addListener.
     */
    protected var player: RtPlayer = RtPlayer(
        applicationContext,
        networkExecutor,
        mutableListOf<IRtPlayerListener>(this).apply { addAll(listeners) }
    )

    /**
     * While the user drags the progress bar the player is suspended, and releasing the bar lifts
     * the suspension through the same setter.
     */
    protected open var isUserDraggingProgress = false
        set(isUserDraggingProgress) {
            field = isUserDraggingProgress
            // Во время перетаскивания плеер приостанавливается
            isSuspended = isUserDraggingProgress
        }

    /**
     * Makes sure the start position from the video is applied only once per video. playVideo
     * resets it, and onTimelineChaged sets it once a start seek has been issued.
     */
    private var progressSeekDone = false

    /**
     * пауза пользователем
     */
    protected open var isPausedByUser: Boolean = false
        set(isPausedByUser) {
            // Sends the pause state to the player, to controlsLogic and to the play button.
            // Assigning false in playVideo therefore also lets the player start as soon as it is
            // ready.
            field = isPausedByUser
            player.videoPlayWhenReady = !isPausedByUser
            controlsLogic.videoPlayWhenReady = !isPausedByUser
            updatePlayButtonState()
        }

    /**
     * Включен ли полноэкранный режим. nullable для проверки первого включения
     */
    protected var isFullscreen: Boolean? = null

    /**
     * Отставание текущей позиции от края живого стрима
     */
    private var positionBehindStreamMillis: Int = 0

    /**
     * Running total of consecutive skips in one direction, shown in the skip label. Both fields
     * are reset to null when the skip animation finishes or the direction changes.
     */
    private var alreadySkippedSeconds: Int? = null
    private var lastSkippedRight: Boolean? = null


    /**
     * Adult gate: it blocks only when trackinfo succeeded, is marked adult, and there is either no
     * confirmation source or it reports false. A null trackinfo response goes straight on to
     * handleOptionsResponse.
     */
    internal fun onOptionsDownloaded() {
        if (trackinfoResponse?.let {
                it.isSuccess &&
                        it.isAdult &&
                        (isAdultConfirmedSource == null || !isAdultConfirmedSource.get())
            } == true
        ) {
            controlsLogic.showAgeLimit18()
            return
        }

        handleOptionsResponse()
    }

    /**
     * вызывается, когда информация о видео получена
     * @see onOptionsDownloaded
     */
    abstract fun handleOptionsResponse()

    companion object {
        /**
         * Таймаут запросов опций и trackinfo в миллисекундах
         */
        private const val OPTIONS_TIMEOUT_MILLIS = 10000

        /**
         * Минимальная задержка от стрима
         */
        private const val MIN_DELAY_FROM_STREAM_SEC = 12
    }

    /**
     * Replaces the 0 set by the field initializer above, because this init block runs after that
     * initializer.
     */
    init {
        positionBehindStreamMillis = MIN_DELAY_FROM_STREAM_SEC
    }

    /**
     * The view is held in viewState, which is what RtPlayerView subscribes to. Detaching only
     * drops that reference.
     */
    fun onAttachView(view: RtPlayerView) {
        viewState.view = view
    }

    fun onDetachView() {
        viewState.view = null
    }

    /**
     * добавляет слушателя в [listeners] и в [player]
     */
    fun addListener(listener: IPlayerControllerListener) {
        listeners.add(listener)
        player.addListener(listener)
    }

    fun removeListener(listener: IPlayerControllerListener) {
        listeners.remove(listener)
        player.removeListener(listener)
    }

    open fun playVideo(video: RtVideo) {
        progressSeekDone = false

        // Must run before this.video is replaced, because stopCurrentVideo cancels the request
        // group built from the old video's hash.
        stopCurrentVideo()
        listeners.forEach { it.onStartVideoInitialization(video) }

        this.video = video
        isPausedByUser = false

        listeners.forEach { it.onStartOptionsRequst(video.videoHash) }
        val controllerConfig = playerConfigProvider?.provideControllerConfig()
        // Both requests carry the group id built from the new hash, so a later stopCurrentVideo
        // for this video cancels them together under the shared timeout.
        val requestList = listOf(
            RtPlayOptionsRequest(
                video.videoHash,
                controllerConfig?.userMarketToken,
                null,
                requestGroupId()
            ),
            RtPlayTrackinfoRequest(video.videoHash, requestGroupId())
        )
        networkExecutor.executeList(
            requestList,
            object : AbstractRequestArrayListener {
                override fun onFinish(responseMap: Map<BaseRequest<out BaseResponse>, BaseResponse>) {
                    // Responses are looked up by the request objects themselves. A request with no
                    // entry in the map leaves its field null.
                    optionsResponse =
                        responseMap[requestList[0]] as RtOptionsResponse?
                    trackinfoResponse = responseMap[requestList[1]] as RtPlayTrackinfoResponse?

                    listeners.forEach {
                        it.onTrackinfoOptionsFinish(
                            optionsResponse,
                            trackinfoResponse
                        )
                    }

                    // DRM playback is attempted only when both the DASH URL and the token are
                    // non-blank. Otherwise the options are handled right away.
                    val drmDashUrl = optionsResponse?.video_balancer?.drmDash
                    val drmToken = optionsResponse?.drm_token
                    if (!drmDashUrl.isNullOrBlank() && !drmToken.isNullOrBlank()) {
                        // Captured so the callbacks can tell whether they are stale. If playVideo
                        // or stopCurrentVideo has since replaced optionsResponse, the identity
                        // check drops the result and does not call onOptionsDownloaded.
                        val requestedOptions = optionsResponse
                        networkExecutor.execute(
                            RtStreamInfoRequest(drmDashUrl),
                            object : AbstractRequestListener<RtStreamInfoResponse>() {
                                override fun onSuccess(successResponse: RtStreamInfoResponse) {
                                    if (this@RenritecPlayerController.optionsResponse !== requestedOptions) return
                                    streamInfoResponse = successResponse
                                }

                                // Receives a nullable response, so streamInfoResponse may stay
                                // null here. In that case obtainVideoStreamSpec falls back to HLS.
                                override fun onAfterRequest(response: RtStreamInfoResponse?) {
                                    if (this@RenritecPlayerController.optionsResponse !== requestedOptions) return
                                    onOptionsDownloaded()
                                }
                            }
                        )
                    } else {
                        onOptionsDownloaded()
                    }
                }
            },
            OPTIONS_TIMEOUT_MILLIS
        )
    }

    open fun haveVideo(): Boolean = video != null

    /**
     * Stops first so listeners get onStopCurrentVideo and pending requests are cancelled while the
     * player still exists.
     */
    open fun onDestroy() {
        stopCurrentVideo()
        player.release()
    }

    fun selectQuality(quality: RtVideoQuality) {
        player.selectQuality(quality)
    }

    fun getAvailableQualities(): RtQualitiesInfo? {
        return player.getAvailableQualities()
    }

    /**
     * The first call only records the mode, since the stored value starts as null. Later calls
     * report a viewport event only on a real change: null→true sends nothing, while true→false
     * sends PORTRAIT.
     */
    open fun onActivityConfigurationChanged(isFullscreen: Boolean) {
        this.isFullscreen.let { isFullscreenTrue ->
            if (isFullscreenTrue != null && isFullscreenTrue != isFullscreen) {
                listeners.forEach {
                    it.onViewportChanged(
                        if (isFullscreen)
                            RtLogViewportModeEvent.RtLogViewportMode.FULLSCREEN
                        else
                            RtLogViewportModeEvent.RtLogViewportMode.PORTRAIT
                    )
                }
            }
        }

        this.isFullscreen = isFullscreen
    }

    /**
     * A hidden player is suspended. This goes through isSuspended, which forwards to the player.
     */
    open fun onPlayerVisibilityChanged(isVisible: Boolean) {
        isSuspended = !isVisible
    }

    open var surfaceLayout: AspectRatioSurfaceLayout?
        get() = player.surfaceLayout
        set(textureView) {
            player.surfaceLayout = textureView
        }

    protected open var isSuspended: Boolean
        get() = player.isSuspended
        set(isSuspended) {
            player.isSuspended = isSuspended
        }

    /**
     * Builds "<videoHash>-<runtime class name>", for example "abc-MyController". With no video,
     * StringBuilder appends the text "null" in place of the hash.
     */
    private fun requestGroupId(): String {
        return java.lang.StringBuilder()
            .append(video?.videoHash)
            .append('-')
            .append(javaClass.simpleName)
            .toString()
    }

    /**
     * Skips the assignment when the same layout is already attached.
     */
    fun onTextureViewCreated(amSurfaceLayout: AspectRatioSurfaceLayout?) {
        if (player.surfaceLayout == amSurfaceLayout) {
            return
        }

        player.surfaceLayout = amSurfaceLayout
    }

    fun onTextureViewDestroyed() {
        player.surfaceLayout = null
    }

    /**
     * Chooses the stream in this order. First comes DASH with the DRM token, used when the options
     * carry both DRM fields and stream info returned a URL. Next comes the video balancer's m3u8
     * as HLS, then the first live HLS stream. It returns null when options are missing or not
     * successful.
     */
    protected fun obtainVideoStreamSpec(): RtVideoStreamSpec? {
        val optionsResponse = optionsResponse
        if (optionsResponse != null && optionsResponse.isSuccess) {
            val drmDashUrl = optionsResponse.video_balancer?.drmDash
            val drmToken = optionsResponse.drm_token
            if (drmDashUrl != null && drmToken != null) {
                streamInfoResponse?.streamUrl?.let {
                    return RtVideoStreamSpec(
                        it,
                        RtStreamProtocol.DASH,
                        drmToken
                    )
                }
            }
            return optionsResponse.video_balancer?.m3u8?.let {
                RtVideoStreamSpec(it, RtStreamProtocol.HLS)
            }
                ?: optionsResponse.live_streams?.hls
                    ?.firstOrNull()
                    ?.let {
                        RtVideoStreamSpec(
                            it.url!!, RtStreamProtocol.HLS
                        )
                    }
        }

        return null
    }

    /**
     * Shows the server-supplied error when detail is present, preferring the description and
     * falling back to the title. If detail has no languages, nothing is shown.
     */
    protected fun showErrorWhenLoadingOptions() {
        if (optionsResponse?.detail != null) {
            optionsResponse?.detail?.languages?.firstOrNull()?.let {
                controlsLogic.showCustomError(
                    (if (it.description.isNullOrBlank()) it.title else it.description).orEmpty(),
                    it.url_title ?: "",
                    optionsResponse?.detail?.image
                )
            }
        } else {
            controlsLogic.showNetworkError(null)
        }
    }

    /**
     * Takes a playback snapshot before the player is stopped. The bitrate estimate is divided by
     * 1024 to fill a Kbps field.
     */
    open fun stopCurrentVideo() {
        val currentPlayInfo = player.getCurrentPlayInfo()
        currentPlayInfo.bitrateEstimateKbps = (player.getNetworkBitrateEstimate() / 1024)

        // Listeners are told about the stop, and the request group is cancelled, only when a video
        // was actually set.
        if (this.video != null) {
            networkExecutor.cancelRequestGroup(requestGroupId())
            listeners.forEach {
                it.onStopCurrentVideo(currentPlayInfo, player.videoInfo)
            }
        }

        // Resets the progress display so the next video starts from zero.
        viewState.setVideoPosition(0)
        viewState.setVideoDuration(0)
        viewState.setVideoProgress(0f)

        trackinfoResponse = null
        optionsResponse = null
        streamInfoResponse = null
        player.stopCurrentVideo()
        video = null
    }

    private fun updatePlayButtonState() {
        if (isPausedByUser) {
            viewState.setPlayButtonState(PlayButtonState.PLAY)
        } else {
            viewState.setPlayButtonState(PlayButtonState.PAUSE)
        }
    }

    /**
     * A stream counts as live when the options list at least one live HLS stream. It is false
     * while options are absent.
     */
    val isLive: Boolean
        get() {
            optionsResponse ?: return false
            return (optionsResponse?.live_streams?.hls?.size ?: 0) > 0
        }

    /**
     * Converts a 0..1 fraction into milliseconds of the current duration: 0.25 of 200000 ms seeks
     * to 50000. Nothing happens without a video.
     */
    fun seekToPtogress(seekProgress: Float) {
        if (video == null) {
            return
        }

        if (isLive) {
            val position = (seekProgress * player.getCurrentPlayInfo().durationMs).toLong()
            player.seekTo(position)
            updateLiveProgress()
        } else {
            val position = (seekProgress * player.getCurrentPlayInfo().durationMs).toLong()
            player.seekTo(position)
        }
    }

    /**
     * Shows how far playback trails the live edge. For duration 60000 and position 45000, the lag
     * is 15000, the progress is 0.75 and the position is shown as -15000. The lag is clamped so it
     * never goes below 0.
     */
    private fun updateLiveProgress() {
        if (!isLive) return

        val duration = player.getCurrentPlayInfo().durationMs
        val position = player.getCurrentPlayInfo().positionMs
        positionBehindStreamMillis = (duration - position).toInt()
        positionBehindStreamMillis = max(positionBehindStreamMillis, 0)
        val progress = (position.toFloat() / duration)

        viewState.setVideoProgress(progress)
        viewState.setVideoPosition(-positionBehindStreamMillis.toLong())
    }

    override fun onDroppedFrames(framesCount: Int) {
    }

    override fun onProgressChanged(currentPlayInfo: VideoPlaybackInfo) {
        if (isLive) return // Обновление живого прогресса идет через updateLiveProgress

        viewState.setVideoProgress(currentPlayInfo.progress)
        viewState.setVideoDuration(currentPlayInfo.durationMs)
        viewState.setVideoPosition(currentPlayInfo.positionMs)
    }

    /**
     * Ignores cache spans while the duration is below 1 ms, that is, not yet known.
     */
    override fun onCacheChanged(spans: List<RtCacheSpan>) {
        if (player.getCurrentPlayInfo().durationMs < 1) return

        viewState.setCacheSpans(spans)
    }

    override fun onTimelineChaged(
        segmentsCount: Long,
        currentBitrate: Int,
        allTracks: List<Int>?,
        manifestUrl: String
    ) {
        // Live mode and DVR flag are refreshed on every timeline change, even after the start seek
        // has already been made.
        val isLiveStream = isLive
        val isDvr = optionsResponse?.live_streams?.hls?.firstOrNull()?.is_dvr ?: false
        viewState.setLiveStreamMode(isLiveStream, isDvr)

        // Если начальный прогресс не указан - включаем дефолтное поведение
        val defaultProgress = 0f
        if (progressSeekDone) return

        // For recorded video, a non-zero startProgress wins. Otherwise startSeconds is used, so 90
        // seeks to 90000 ms. If neither applies, progressSeekDone stays false and the check runs
        // again on the next timeline change.
        if (!isLiveStream) {
            video?.startProgress?.let {
                if (it != defaultProgress) {
                    seekToPtogress(it)
                    progressSeekDone = true
                    return
                }
            }

            video?.startSeconds?.let {
                player.seekTo((it * 1000).toLong())
                progressSeekDone = true
            }
        } else {
            // For live streams, a startProgress of 0 means jump to the live edge (progress 1). A
            // null startProgress does no seek and leaves the flag unset.
            video?.startProgress?.let {
                if (it == defaultProgress) {
                    seekToPtogress(1f)
                } else {
                    seekToPtogress(it)
                }

                progressSeekDone = true
            }
        }
    }

    override fun onSeekTo(videoPositionMillis: Long) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onStartDownloadingHlsManifest() {
    }

    override fun onTrackSelected(currentBitrate: Int, isDefault: Boolean, isAdaptive: Boolean) {
    }

    override fun onPlayerCreated(time: Long) {
    }

    /**
     * Каждое состояние, когда нельзя проиграть
     */
    override fun onPlayerStateBuffering(
        currentPlayInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason
    ) {
        // Any buffering state marks the controls as not ready. onPlayerStateReadyForPlay sets it
        // back.
        controlsLogic.videoReadyForPlay = false
    }

    override fun onPlayerStateReadyForPlay(
        currentPlayInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        droppedFramesDuringBuffering: Int,
        seekCountDuringBuffering: Int
    ) {
        controlsLogic.videoReadyForPlay = true

        // The live lag is refreshed only when the player is actually going to play.
        if (isLive && currentPlayInfo.playWhenReady) {
            updateLiveProgress()
        }
    }

    override fun onStartBufferingChunk(chunkUrl: String) {
    }

    override fun onResourceLoadTryFailed(
        chunkUrl: String,
        currentBitrate: Int,
        loadDurationMs: Long,
        bytesLoaded: Long,
        error: IOException?
    ) {
    }

    /**
     * Видеоплеер загрузил часть чанка
     */
    override fun onFinishBufferingChunk(bytesLoaded: Long, chunkUrl: String) {
    }

    /**
     * Flips the pause state, which the setter pushes to the player, then reports it. controlsLogic
     * is told playback is running only when the video is neither paused by the user nor suspended.
     */
    override fun onPlayButtonClick() {
        isPausedByUser = !isPausedByUser
        listeners.forEach { it.onPlayButtonClick(isPausedByUser, player.getCurrentPlayInfo()) }

        controlsLogic.onPlayButtonClick(!(isPausedByUser || isSuspended))
    }

    /**
     * Seeking happens while the bar is being dragged, with the player suspended through
     * isUserDraggingProgress.
     */
    override fun onProgressIndicatorDragging(progress: Float) {
        isUserDraggingProgress = true

        seekToPtogress(progress)
        controlsLogic.onProgressDragging()
    }

    /**
     * Ends the suspension, seeks to the final point, and lets the controls resume unless the user
     * had paused.
     */
    override fun onProgressIndicatorRelease(progress: Float) {
        isUserDraggingProgress = false

        seekToPtogress(progress)
        controlsLogic.onProgressIndicatorSet(!isPausedByUser)
    }

    /**
     * Repeats the adult check from onOptionsDownloaded. While that gate is active, the click
     * counts as the user's confirmation: it clears the error and calls handleOptionsResponse
     * directly.
     */
    override fun onErrorClick() {
        if (trackinfoResponse?.let {
                it.isSuccess &&
                        it.isAdult &&
                        (isAdultConfirmedSource == null || !isAdultConfirmedSource.get())
            } == true
        ) {
            controlsLogic.onErrorClick()
            handleOptionsResponse()
            listeners.forEach {
                it.onIsAdultButtonClick()
            }
        } else {
            // Otherwise it opens the server-supplied detail URL in a browser. NEW_TASK is required
            // because the activity is started from an application context. Any exception from
            // starting it is printed and swallowed.
            val url = optionsResponse?.detail?.url
            if (url != null) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    applicationContext.startActivity(browserIntent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun onSkipClick(isRight: Boolean) {
        if (controlsLogic.isSkipAllowed()) {
            // Changing direction discards the running total, because a skip the other way starts a
            // new count.
            if (lastSkippedRight != isRight) {
                onSkipAnimationFinished()
                lastSkippedRight = isRight
            }

            // Backward seconds are added as they stand, so the default -15 moves back.
            val seconds = if (isRight) {
                playerConfigProvider?.provideControllerConfig()?.forwardSkipSeconds ?: 15
            } else {
                playerConfigProvider?.provideControllerConfig()?.backwardSkipSeconds ?: -15
            }
            // With the default values, three right taps give +15, +30 and +45, and "%+d" always
            // prints the sign.
            alreadySkippedSeconds = (alreadySkippedSeconds ?: 0) + seconds
            val skipped = Formatter().format("%+d", alreadySkippedSeconds).toString()

            val text =
                applicationContext.getString(
                    R.string.seconds,
                    skipped
                )
            viewState.animateSkip(text, isRight)
            listeners.forEach { it.onSkipClick(isRight) }

            val secondsSkip = seconds * 1000f
            // New progress = (position + skip ms) / duration, clamped to 0..1. For example, 30000
            // + 15000 over 120000 gives 0.375. Without play info it uses 0.
            val quartSeconds = getCurrentPlayInfo()
            // чтобы не возвращал больше 1 и меньше 0 (если перемотка назад)
            val progress = min(
                1f, max(
                    0f,
                    if (quartSeconds == null) {
                        0f
                    } else {
                        (quartSeconds.positionMs + secondsSkip) / quartSeconds.durationMs
                    }
                )
            )
            seekToPtogress(progress)
        }
    }

    override fun onSkipAnimationFinished() {
        alreadySkippedSeconds = null
        lastSkippedRight = null
        listeners.forEach { it.onSkipAnimationFinished() }
    }

    override fun onEmptySpaceClick() {
        controlsLogic.onEmptySpaceClick()
    }

    /**
     * Paused means either suspended (hidden or dragging) or paused by the user.
     */
    fun isPaused(): Boolean {
        return player.isSuspended || isPausedByUser
    }

    /**
     * True only when a video is set and obtainVideoStreamSpec can build a stream from the current
     * responses.
     */
    fun isVideoReadyForPlay(): Boolean {
        return video != null && obtainVideoStreamSpec() != null
    }

    fun onFullscreenSystemUiAppeared() {
        controlsLogic.onSystemUiAppeared()
    }

    fun getCurrentPlayInfo(): VideoPlaybackInfo? {
        return player.getCurrentPlayInfo()
    }

    override fun switchToState(newStates: Set<PlayerUiState>) {
        viewState.switchToState(newStates)
    }

    /**
     * Besides showing the error, it reports all three cached responses so listeners can see what
     * the server returned.
     */
    override fun setVideoError(error: PlayerControlsError) {
        viewState.setError(error)

        listeners.forEach {
            it.onGrayErrorShown(
                error,
                optionsResponse,
                trackinfoResponse,
                streamInfoResponse
            )
        }
    }

    override fun onFullscreenClick() {
        viewState.notifyFullscreenClick()
    }

    /**
     * No picker is shown unless both the qualities and the current video hash are available.
     */
    override fun onMenuClick() {
        val qualities: RtQualitiesInfo = getAvailableQualities() ?: return
        val videoHash = video?.videoHash ?: return

        viewState.showQualitiesPicker(qualities, videoHash)
    }
}
