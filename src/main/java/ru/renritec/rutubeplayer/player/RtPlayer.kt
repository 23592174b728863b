/*
 * Plays a main video and ads through two separate ExoPlayer instances and switches one surface
 * layout between them according to `state`. The ads player is built once in `init`. The video
 * player is rebuilt by each `showVideo`, which sets up an HTTP data source that reports to the
 * bandwidth meter, an optional Widevine DRM manager, a DASH or HLS source and its manifest
 * wrapper, and then prepares the player; `stopCurrentVideo` tears it down again. Player and source
 * callbacks share and update `playerMode`, `bufferingReason`, `selectedTrackFormat` and the
 * buffering counters, and report to the `IRtPlayerListener` list. Setters on `state`,
 * `isSuspended`, the play-when-ready flags and readiness recompute `playWhenReady` and start or
 * stop Rx interval timers that push progress to listeners on the main thread.
 */
package ru.renritec.rutubeplayer.player

import android.content.Context
import android.net.Uri
import android.os.Handler

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.VideoListener

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.vast.IVastAdEvents
import ru.renritec.rutubeplayer.model.RtCacheSpan
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.model.RtStreamProtocol
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.RtVideoQuality
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.player.upstream.RtBandwidthMeter
import ru.renritec.rutubeplayer.player.upstream.RtDownloadListener
import ru.renritec.rutubeplayer.source.RtBaseManifestWrapper
import ru.renritec.rutubeplayer.source.RtDashManifestWrapper
import ru.renritec.rutubeplayer.source.RtHlsManifestWrapper
import ru.renritec.rutubeplayer.ui.view.AspectRatioSurfaceLayout

/**
 *
 * Основной класс плеера
 *
 *
 */
class RtPlayer(
        private val context: Context,
        private val networkExecutor: RtNetworkExecutor,
        _listeners: List<IRtPlayerListener>
) {

    /**
     * Starts as a copy of the constructor list and changes only through `addListener` and
     * `removeListener`; `release` clears it, after which no callback reaches anyone.
     */
    private val listeners = ArrayList<IRtPlayerListener>()

    /**
     * Вьюшка плеера
     */
    var surfaceLayout: AspectRatioSurfaceLayout? = null
        set(value) {
            field = value
            // Re-attaches at once, so a layout assigned mid-playback shows whichever player the
            // current `state` selects.
            setupSurface()
        }

    /**
     * Created from the stream spec in `showVideo`, filled in by `onTrackChanged`, and reset to
     * null by `stopCurrentVideo`.
     */
    var videoInfo: RtVideoInfo? = null
        private set

    /**
     * Which player owns the surface: AD the ads player, VIDEO the main player, EMPTY neither, with
     * the surface destroyed.
     */
    enum class STATE { AD, VIDEO, EMPTY }

    var state: STATE = STATE.EMPTY
        set(value) {
            // Every assignment, even of the same value, re-runs surface setup and both timer
            // checks, so assigning `state` switches display and progress reporting together.
            field = value
            setupSurface()
            checkIfNeedProgressUpdates()
            checkIfNeedAdProgressUpdates()
        }

    /**
     * True from `playAd` until `stopPlayingAd`; the setter re-checks the ad timer only when the
     * value actually changes.
     */
    var isPlayingAd = false
        private set(value) {
            if (field != value) {
                field = value
                checkIfNeedAdProgressUpdates()
            }
        }

    /**
     * Приостановлено ли воспроизведение на уровне всего приложения
     */
    var isSuspended: Boolean = false
        set(value) {
            field = value
            // Each player plays only if the app is not suspended, its own flag allows it and
            // `state` selects it; e.g. suspended=false, state=AD and both flags true leaves the
            // ads player playing and the video player paused.
            adsPlayer.playWhenReady = !value && adsPlayWhenReady && state == STATE.AD
            videoPlayer?.playWhenReady = !value && videoPlayWhenReady && state == STATE.VIDEO
            checkIfNeedProgressUpdates()
            checkIfNeedAdProgressUpdates()
        }

    /**
     * Если true то значит видео готово для раздачи клиентам проигрывателя.
     */
    private var videoReadyForPlay = false
        set(value) {
            // Becomes true on the first timeline that has a period; it is one of the four
            // conditions for the video progress timer.
            field = value
            checkIfNeedProgressUpdates()
        }

    /**
     * Makes `onTimelineChaged` fire at most once per video; `stopCurrentVideo` resets it.
     */
    private var isVideoStartedNotified = false

    /**
     * Null between videos: `createExoPlayer` builds it during `showVideo`, and `stopCurrentVideo`
     * releases it and sets it back to null.
     */
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * Built once in `init` and released only in `release`; `playAd` reuses it for every ad.
     */
    private val adsPlayer: SimpleExoPlayer

    /**
     * Chosen by protocol in `showVideo`; it supplies the live timestamp, the fallback duration,
     * quality count and labels, and the base URL, and its type alone decides `isPlayingDrm`.
     */
    private var sourceWrapper: RtBaseManifestWrapper? = null

    /**
     * Passed to the video HTTP data source in `showVideo`, so every chunk download is forwarded to
     * listeners; its statistics are cleared at the start of each video.
     */
    private val bandwidthMeter = RtBandwidthMeter(object : RtDownloadListener {
        override fun onStartBufferingChunk(url: String) {
            listeners.forEach { it.onStartBufferingChunk(url) }
        }

        override fun onFinishBufferingChunk(bytesLoaded: Long, url: String) {
            listeners.forEach { it.onFinishBufferingChunk(bytesLoaded, url) }
        }
    })
    /**
     * Adaptive selection uses library default durations, with 0.5 as the fraction of the estimated
     * bandwidth that the selector counts as usable.
     */
    private val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
            0.5f
    )

    /**
     * Выбранное качество видео
     */
    private var lastSelectedVideoQuality = RtVideoQuality.AUTO

    /**
     * Выбранное качество трека
     */
    internal var selectedTrackFormat: Format? = null

    /**
     * Режим воспроизведения контента
     */
    internal var playerMode = RtVideoMode.NO_VIDEO

    /**
     * Причина буфферизации
     */
    internal var bufferingReason = RtBufferingReason.STARTING

    /**
     * `Handler()` with no arguments binds to the Looper of the constructing thread, so the player
     * must be created on a Looper thread such as the main one.
     */
    internal val handler = Handler()

    /**
     * Счетчик смены качества во время буфферизации
     */
    internal var qualityChangeCountDuringBuffering = 0


    /**
     * Счетчик перемотки во время буфферизации
     */
    private var seekCountDuringBuffering = 0

    /**
     * Replaced by each `createExoPlayer`; `selectQuality` and `getAvailableQualities` read it and
     * do nothing, or return null, before the first video.
     */
    private var trackSelector: DefaultTrackSelector? = null

    /**
     * The inactive player(s) are detached before the active one is attached, so the surface never
     * feeds two players.
     */
    private fun setupSurface() {
        when (state) {
            STATE.AD -> {
                AspectRatioSurfaceLayout.clearExoplayer(surfaceLayout, videoPlayer)
                surfaceLayout?.setToExoplayer(adsPlayer, false)
            }
            STATE.VIDEO -> {
                AspectRatioSurfaceLayout.clearExoplayer(surfaceLayout, adsPlayer)
                // The second argument is true only for DASH sources (see `isPlayingDrm`).
                surfaceLayout?.setToExoplayer(videoPlayer, isPlayingDrm())
            }
            STATE.EMPTY -> {
                AspectRatioSurfaceLayout.clearExoplayer(surfaceLayout, videoPlayer)
                AspectRatioSurfaceLayout.clearExoplayer(surfaceLayout, adsPlayer)
                // With EMPTY both players are detached and the surface is destroyed, not merely
                // cleared.
                surfaceLayout?.destroySurface()
            }
        }
    }

    /**
     * Copies the initial listeners and builds the ads player with a default track selector and its
     * own smaller-buffer load control; its two listeners are attached here once.
     */
    init {
        this.listeners.addAll(_listeners)

        val rendererFactory = DefaultRenderersFactory(this.context)

        // todo проверить нужно ли и если нужно оптимизировать.
        val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        10000,
                        60000,
                        5000,
                        5000)
                .setTargetBufferBytes(
                        DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl()

        // The ads player outlives every ad; `playAd` only re-prepares it with a new source.
        this.adsPlayer = SimpleExoPlayer.Builder(this.context, rendererFactory).setTrackSelector(DefaultTrackSelector()).setLoadControl(loadControl).build()
        // Registered once: the ads player outlives every ad, and playAd only swaps adListeners.
        adsPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // When an ad finishes, the ad timer is re-evaluated from the current flags only;
                // the end state alone does not enter that decision.
                if (playbackState == Player.STATE_ENDED) checkIfNeedAdProgressUpdates()
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Goes to the listeners of the current ad only; after `stopPlayingAd` sets them to
                // null, errors are dropped.
                adListeners?.forEach {
                    it.onErrorLoading(error)
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onSeekProcessed() {
            }

            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            }
        })

        adsPlayer.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // Aspect ratio is width over height, e.g. 1280×720 gives about 1.78.
                surfaceLayout?.ratioWH = width.toFloat() / height
            }

            override fun onRenderedFirstFrame() {}
        })
    }

    /**
     * Создание плеера основного видео
     */
    private fun createExoPlayer() {
        // Start time used to report to listeners, in `onPlayerCreated`, how many milliseconds the
        // creation took.
        val startTime = System.currentTimeMillis()
        // A fresh selector per video, so quality overrides from the previous video do not carry
        // over.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // Подкласс нужен для доступа к защищённому конструктору DefaultLoadControl
        val loadControl = object : DefaultLoadControl(
                DefaultAllocator(true, 65536),
                120000,
                180000,
                4000,
                16000,
                -1,
                true,
                0,
                false
        ) {}
        val rendererFactory = DefaultRenderersFactory(context)
        // The `!!` holds because `trackSelector` was assigned two statements above.
        videoPlayer = SimpleExoPlayer.Builder(context, rendererFactory).setTrackSelector(trackSelector!!).setLoadControl(loadControl).build()

        videoPlayer?.addListener(object : Player.EventListener {
            // Kept per player instance; `onPlayerStateChanged` also fires on `playWhenReady`
            // changes, and repeats of the same playback state are ignored through this.
            private var prevPlaybackState = Player.STATE_IDLE

            override fun onPlayerError(error: ExoPlaybackException) {
                // Falls back from the error's own message to its cause's message, and then to the
                // cause's cause.
                val message = error?.message
                        ?: error?.cause?.localizedMessage
                        ?: error?.cause?.cause?.localizedMessage
                val cause = error?.cause
                // Details exist only for HTTP failures; `InvalidResponseCodeException` is checked
                // first because it is a subclass of `HttpDataSourceException`, and only it carries
                // a response code.
                val details = when (cause) {
                    is HttpDataSource.InvalidResponseCodeException -> RtProblemDetails(
                            cause.dataSpec?.uri?.toString(),
                            cause.dataSpec?.uri?.host,
                            cause.responseCode
                    )
                    is HttpDataSource.HttpDataSourceException -> RtProblemDetails(
                            cause.dataSpec?.uri?.toString(),
                            cause.dataSpec?.uri?.host,
                            null
                    )
                    else -> null
                }
                listeners.forEach {
                    // The error type defaults to 0 when the error is null.
                    it.onSourceError(error?.type ?: 0, message, error, getCurrentPlayInfo(), details)
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == prevPlaybackState) return
                prevPlaybackState = playbackState

                // On end, listeners get the final position and the duration from
                // `getVideoDurationMillis`.
                if (playbackState == Player.STATE_ENDED) {
                    listeners.forEach {
                        it.onPlayerStateEnded(videoPlayer?.currentPosition ?: 0L, getVideoDurationMillis())
                    }
                }

                // Only BUFFERING and READY map to a mode; IDLE and ENDED return here and leave
                // `playerMode` unchanged.
                val mode = when (playbackState) {
                    Player.STATE_BUFFERING -> RtVideoMode.BUFFERING
                    Player.STATE_READY -> RtVideoMode.READY_FOR_PLAY
                    else -> return
                }

                if (mode == RtVideoMode.BUFFERING) {
                    // NONE becomes BUFFER_EMPTY; STARTING, SEEK or QUALITY_CHANGE are kept, so
                    // listeners learn what caused this buffering.
                    if (bufferingReason == RtBufferingReason.NONE) {
                        bufferingReason = RtBufferingReason.BUFFER_EMPTY
                    }
                    listeners.forEach {
                        it.onPlayerStateBuffering(getCurrentPlayInfo(), bufferingReason)
                    }
                } else if (mode == RtVideoMode.READY_FOR_PLAY) {
                    // Reports the reason and the counters gathered while buffering, and only then
                    // resets them; reversing the order would always report NONE and zeros.
                    listeners.forEach {
                        it.onPlayerStateReadyForPlay(
                                getCurrentPlayInfo(),
                                bufferingReason,
                                qualityChangeCountDuringBuffering,
                                seekCountDuringBuffering
                        )
                    }
                    bufferingReason = RtBufferingReason.NONE
                    qualityChangeCountDuringBuffering = 0
                    seekCountDuringBuffering = 0
                }
                // Assigned after notifying, so `getCurrentPlayInfo` inside these listener calls
                // still shows the previous mode.
                playerMode = mode
            }

            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
                // Each new manifest is forwarded to the wrapper, which keeps the duration, live
                // timestamp and quality data current.
                manifest?.let { sourceWrapper?.onManifestUpdated(it) }
                // Only the first timeline with at least one period triggers the notice.
                if (timeline != null && !isVideoStartedNotified && timeline.periodCount > 0) {
                    val period = timeline.getPeriod(0, Timeline.Period())
                    // Host taken from the wrapper's base URL, or "undefined" when it has none.
                    val host = Uri.parse(sourceWrapper?.getBaseUrl()).host ?: "undefined"
                    // 0 when no track format has been recorded yet.
                    val bitrate = selectedTrackFormat?.bitrate ?: 0
                    listeners.forEach { listener ->
                        listener.onTimelineChaged(
                                period.durationMs,
                                bitrate,
                                getAvailableQualities()?.availableQualities?.map { it.bitrate },
                                host
                        )
                    }
                    // Readiness may start the progress timer through its setter; the flag below
                    // blocks later notices for this video.
                    videoReadyForPlay = true
                    isVideoStartedNotified = true
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onSeekProcessed() {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            }
        })

        videoPlayer?.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                surfaceLayout?.ratioWH = width.toFloat() / height
            }

            override fun onRenderedFirstFrame() {
                // Forwards the first rendered frame of the main video to listeners; the ads player
                // ignores this event.
                listeners.forEach { it.onRenderedFirstFrame() }
            }
        })

        listeners.forEach {
            // Reports the build time computed from `startTime`.
            it.onPlayerCreated(System.currentTimeMillis() - startTime)
        }
        // If `state` is already VIDEO, the new player is attached to the surface at once.
        setupSurface()
    }


    /**
     * Загрузка и подготовка видео к воспроизведению
     */
    fun showVideo(video: RtVideoStreamSpec) {

        // A new info object per call; the fields that `onTrackChanged` fills start empty.
        videoInfo = RtVideoInfo(video)

        bandwidthMeter.clearStatistics()
        // STARTING is what the first BUFFERING callback reports, since only NONE is rewritten
        // there.
        bufferingReason = RtBufferingReason.STARTING

        listeners.forEach {
            it.onStartDownloadingHlsManifest()
        }

        // Connect and read timeouts are both READ_TIMEOUT (6000 ms), cross-protocol redirects are
        // allowed, and the bandwidth meter sees every transfer.
        val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(
                networkExecutor.userAgent,
                bandwidthMeter,
                READ_TIMEOUT,
                READ_TIMEOUT,
                true
        )

        // DRM is built only when the spec has a token, which is sent as the "customdata" key
        // request property.
        val drm: DrmSessionManager? = video.drmToken?.let {
            val keyRequestPropertiesArray = arrayOf("customdata", it)
            try {
                buildDrmSessionManagerV18(C.WIDEVINE_UUID, "https://wv-keyos.licensekeyserver.com/",
                        keyRequestPropertiesArray)
            } catch (e: UnsupportedDrmException) {
                // On unsupported DRM, listeners get a zeroed NO_VIDEO info, and the method returns
                // before any source or player is created; `state` is left unchanged.
                val info = VideoPlaybackInfo(
                        0L,
                        0L,
                        null,
                        true,
                        null,
                        true,
                        RtBufferingReason.NONE,
                        RtVideoMode.NO_VIDEO
                )
                listeners.forEach {
                    it.onSourceError(0, e.message, e, info, null)
                }
                return
            }
        }

        // The `when` has no else branch, so it compiles only while DASH and HLS cover every
        // protocol; each branch also installs the matching manifest wrapper.
        val mediaSource: BaseMediaSource = when (video.protocol) {
            RtStreamProtocol.DASH -> {
                sourceWrapper = RtDashManifestWrapper()
                DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory).setDrmSessionManager(drm).createMediaSource(Uri.parse(video.url))
            }
            RtStreamProtocol.HLS -> {
                sourceWrapper = RtHlsManifestWrapper()
                HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drm).createMediaSource(Uri.parse(video.url))
            }
        }
        // The listener runs on a Handler of the thread that called `showVideo`.
        mediaSource?.addEventListener(Handler(), object : MediaSourceEventListener {
            override fun onLoadCompleted(
                    windowIndex: Int,
                    mediaPeriodId: MediaSource.MediaPeriodId?,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData
            ) {
                // Once playing, a completed media chunk load means any earlier buffering cause is
                // settled.
                if (playerMode == RtVideoMode.READY_FOR_PLAY) {
                    if (mediaLoadData?.dataType == C.DATA_TYPE_MEDIA) {
                        bufferingReason = RtBufferingReason.NONE
                    }
                }
                // Runs only for media chunks and only once some format is recorded.
                if (mediaLoadData?.dataType == C.DATA_TYPE_MEDIA && selectedTrackFormat != null) {
                    // Takes the first selection that has a selected format; with
                    // VIDEO_RENDERER_INDEX being 0, this is taken as the video track.
                    videoPlayer?.currentTrackSelections?.all
                            ?.mapNotNull { (it as? ExoTrackSelection)?.selectedFormat }
                            ?.firstOrNull()
                            ?.let { format ->
                                if (selectedTrackFormat?.bitrate != format.bitrate) {
                                    // QUALITY_CHANGE is set only if no other reason is pending.
                                    if (bufferingReason == RtBufferingReason.NONE) {
                                        bufferingReason = RtBufferingReason.QUALITY_CHANGE
                                    }
                                    if (playerMode == RtVideoMode.BUFFERING) {
                                        // Counted only while buffering; reported and reset on the
                                        // next READY.
                                        qualityChangeCountDuringBuffering++
                                    }
                                    selectedTrackFormat = format
                                    // Refreshes `videoInfo` and tells listeners the new bitrate.
                                    onTrackChanged()
                                }
                            }
                }
            }

            override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {

            }

            override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId, mediaLoadData: MediaLoadData) {
            }

            override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            }

            override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            }

            override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
            }
        })
        // The player is built only after the DRM manager and source exist (the source takes the DRM
        // manager).
        createExoPlayer()
        // Prepared with both position and state reset, so playback starts from the beginning of
        // the new source.
        videoPlayer?.prepare(mediaSource, true, true)

    }

    @Throws (UnsupportedDrmException::class)
    /**
     * Builds a Widevine session manager whose license requests carry the properties given as
     * alternating key/value entries.
     */
    private fun buildDrmSessionManagerV18(
            uuid: UUID,
            licenseUrl: String,
            keyRequestPropertiesArray: Array<String>?
    ): DefaultDrmSessionManager {

        val drmHttpDataSourceFactory = DefaultHttpDataSourceFactory(networkExecutor.userAgent)
        val drmCallback = HttpMediaDrmCallback(licenseUrl, drmHttpDataSourceFactory)
        if (keyRequestPropertiesArray != null) {
            var i = 0
            // Walks the array in pairs; e.g. ["customdata", token] sets one property, and an
            // unpaired last entry is ignored.
            while (i < keyRequestPropertiesArray.size - 1) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1])
                i += 2
            }
        }
        val drmSessionManager =
                DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null)
        // Playback mode without an offline license id.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, null)
        return drmSessionManager

    }

    /**
     * Остановка текущего видео воспроизведения
     */
    fun stopCurrentVideo() {
        // The counters and mode are reset before the player goes away, so no later report mixes
        // old and new values.
        qualityChangeCountDuringBuffering = 0
        seekCountDuringBuffering = 0
        playerMode = RtVideoMode.NO_VIDEO
        bufferingReason = RtBufferingReason.NONE
        // Stopping the ad first clears its listeners and timer.
        stopPlayingAd()
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
        // This setter also stops the video progress timer.
        videoReadyForPlay = false
        isVideoStartedNotified = false
        selectedTrackFormat = null
        sourceWrapper = null
        videoInfo = null
        // Set last, so its setter re-runs surface setup and timers against the null player and
        // cleared flags.
        state = STATE.EMPTY
    }

    /**
     * Обновление информации о видео и уведомление о смене трека
     */
    internal fun onTrackChanged() {
        // Fills `videoInfo` with the manifest track count and the qualities without the AUTO
        // entry.
        videoInfo?.videoTracksCountFromManifest = sourceWrapper?.getQualityCount()
        videoInfo?.availableQualities = getAvailableQualities()?.availableQualities?.filter { !it.auto }
        for (listener in listeners) {
            // If no format is recorded, the loop ends at once and no listener is told.
            val format = selectedTrackFormat ?: break
            // The auto flag comes from the user's last choice; the third argument is always false
            // here.
            listener.onTrackSelected(format.bitrate, lastSelectedVideoQuality.auto, false)
        }
    }

    /**
     * Уничтожение плеера
     */
    fun release() {
        // The video is stopped first, so the ad and video timers end before the players are
        // released.
        stopCurrentVideo()
        adsPlayer.release()
        // The setter re-runs surface setup, now with state EMPTY and a null layout.
        surfaceLayout = null
        listeners.clear()
        adListeners = null
    }

    /**
     * Слежение за воспроизведением видео
     */
    private var videoProgressSubscription: Disposable? = null
    /**
     * The progress timer runs only while the video should play, is ready, the app is not suspended
     * and the video owns the surface.
     */
    private fun checkIfNeedProgressUpdates() {
        if (videoPlayWhenReady && videoReadyForPlay && !isSuspended && state == STATE.VIDEO) startProgressUpdates()
        else stopProgressUpdates()
    }


    /**
     * Слежение за воспроизведением рекламы
     */
    private var adVideoProgressSubscription: Disposable? = null
    private var adListeners: List<IVastAdEvents>? = null
    /**
     * The ad timer runs under the same kind of rule, using the ad flags and state AD.
     */
    private fun checkIfNeedAdProgressUpdates() {
        if (adsPlayWhenReady && isPlayingAd && !isSuspended && state == STATE.AD) startAdProgressUpdates()
        else stopAdProgressUpdates()
    }

    /**
     * Запускает обновления прогресса воспроизведения видео
     */
    private fun startProgressUpdates() {
        // The old interval is disposed first so two timers never run together.
        stopProgressUpdates()
        // Ticks every 300 ms on Rx's computation scheduler and are delivered on the main thread;
        // ticks are dropped while the main thread lags, and errors are swallowed.
        videoProgressSubscription = Flowable.interval(300L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateProgress() }, { })
    }

    /**
     * Запускает обновления прогресса воспроизведения рекламы
     */
    private fun startAdProgressUpdates() {
        stopAdProgressUpdates()
        // Ads are ticked every 30 ms, ten times as often as the main video.
        adVideoProgressSubscription = Flowable.interval(30L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateAdProgress() }, { })
    }

    /**
     * Останавливает обновления прогресса воспроизведения видео
     */
    private fun stopProgressUpdates() {
        videoProgressSubscription?.dispose()
        videoProgressSubscription = null
    }

    /**
     * Останавливает обновления прогресса воспроизведения рекламы
     */
    private fun stopAdProgressUpdates() {
        adVideoProgressSubscription?.dispose()
        adVideoProgressSubscription = null
    }

    /**
     * Обновления прогресса воспроизведения видео
     */
    private fun updateProgress() {
        // Both values are computed once per tick before any listener is called.
        val playbackInfo = getCurrentPlayInfo()
        val cacheSpan = getCachedSpans()
        listeners.forEach { it.onProgressChanged(playbackInfo) }
        listeners.forEach { it.onCacheChanged(cacheSpan) }
    }

    private fun getCachedSpans(): List<RtCacheSpan> {
        val currentPlayer: SimpleExoPlayer? = videoPlayer
        if (currentPlayer == null) return emptyList()
        // Positions become fractions of the duration, e.g. position 30000, buffered 45000 and
        // duration 120000 give a span of 0.25 to 0.375.
        val start = currentPlayer.currentPosition.toFloat() / currentPlayer.duration
        val end = currentPlayer.bufferedPosition.toFloat() / currentPlayer.duration
        return listOf(RtCacheSpan(start, end))
    }

    private fun getVideoDurationMillis(): Long {
        // A single-period timeline gives the duration directly; otherwise the manifest wrapper's
        // value is used, or 0 when there is no wrapper.
        if (videoPlayer?.currentTimeline is SinglePeriodTimeline) {
            return videoPlayer?.currentTimeline!!.getPeriod(0, Timeline.Period()).durationMs
        } else return sourceWrapper?.getVideoDurationMillis() ?: 0
    }

    /**
     * Обновления прогресса воспроизведения рекламы
     */
    private fun updateAdProgress() {
        val position = adsPlayer.currentPosition
        val duration = adsPlayer.duration
        // A negative duration means it is not known yet, so that tick is skipped.
        if (duration < 0) return

        for (listener in adListeners.orEmpty()) {
            listener.onAdProgress(position, duration)
        }
    }

    /**
     * Перемотка к указанному моменту времени
     *
     * @param millis время в мс с начала видео для перехода
     */
    fun seekTo(millis: Long) {
        // Examples: 800 ms seeks to 0; from 10000 a request for 10500 is ignored as too small; a
        // request for 20000 seeks.
        var position = millis
        //empty seek shortly
        if (position < 1000) {
            position = 0
        } else if (Math.abs(position - (videoPlayer?.currentPosition ?: 0)) < 1000) {
            return
        }
        // A seek during buffering is only counted; otherwise the next buffering is reported as
        // SEEK.
        if (playerMode == RtVideoMode.BUFFERING) {
            seekCountDuringBuffering++
        } else {
            bufferingReason = RtBufferingReason.SEEK
        }
        listeners.forEach { it.onSeekTo(position) }

        videoPlayer?.seekTo(position)
        // Pushes progress at once rather than waiting up to 300 ms for the next tick.
        updateProgress()
    }

    /**
     * Возвращает текущую информацию о воспроизведении
     *
     * @return текущая позиция и состояние плеера
     */
    fun getCurrentPlayInfo(): VideoPlaybackInfo {
        // The duration is clamped at 0, because an unknown player duration is negative.
        return VideoPlaybackInfo(
                videoPlayer?.currentPosition ?: 0L,
                Math.max(videoPlayer?.duration ?: 0L, 0L),
                sourceWrapper?.getLiveTs(),
                videoPlayer?.playWhenReady ?: false,
                null,
                lastSelectedVideoQuality.auto,
                bufferingReason,
                playerMode)
    }

    /**
     * Выбирает видео качество с принудительным вхождением сразу в режим воспроизведения
     *
     * @param quality выбираемое видео качество или авто
     */
    fun selectQuality(quality: RtVideoQuality) {
        // Stored first, so `getAvailableQualities` and `getCurrentPlayInfo` reflect the choice
        // even when no override can be applied yet.
        lastSelectedVideoQuality = quality

        if (quality.auto) {
            // Replaces the selector's parameters with a fresh default set that has no overrides.
            trackSelector?.setParameters(DefaultTrackSelector.ParametersBuilder().clearSelectionOverrides().build())

        } else {
            // Selects track `quality.index` in group 0 of renderer 0.
            val selectionOverride = DefaultTrackSelector.SelectionOverride(VIDEO_RENDERER_INDEX, quality.index)
            // Before the tracks are mapped, nothing is applied.
            trackSelector
                    ?.currentMappedTrackInfo
                    ?.getTrackGroups(VIDEO_RENDERER_INDEX)
                    ?.let {
                        trackSelector?.setParameters(DefaultTrackSelector.ParametersBuilder().setSelectionOverride(VIDEO_RENDERER_INDEX, it, selectionOverride).build())
                    }
        }
    }

    /**
     * Возвращает доступные варианты качества видео
     *
     * @return список качество видео
     */
    fun getAvailableQualities(): RtQualitiesInfo? {
        // Returns null until the selector has mapped the tracks.
        if (trackSelector?.currentMappedTrackInfo == null) return null
        val qualityList = ArrayList<RtVideoQuality>()
        // AUTO is always the first entry.
        qualityList.add(RtVideoQuality.AUTO)
        var selectedTrack = -1
        // Holds the smallest bitrate gap found so far to the user's last chosen quality.
        var differenceBitrate = Integer.MAX_VALUE
        // Counts only the kept video tracks, across all renderers and groups; it becomes each
        // quality's index.
        var allIndexOffset = 0

        trackSelector?.currentMappedTrackInfo?.let {
            for (rendererIndex in 0 until it.rendererCount) {
                val tracks = it.getTrackGroups(rendererIndex)
                for (index in 0 until tracks.length) {
                    for (track in 0 until tracks[index].length) {
                        val format = tracks[index].getFormat(track)
                        // пропускаем дорожки без битрейта и не видео
                        if (format?.bitrate == 0) continue
                        if (format?.sampleMimeType?.startsWith("video") != true) continue

                        val previousIndex = selectedTrack
                        val previousBitrate = differenceBitrate
                        val isSelected: Boolean
                        differenceBitrate =
                                Math.abs(lastSelectedVideoQuality.bitrate - format.bitrate)
                        // Example, not auto, target 1,000,000: tracks 500k, 1.2M and 2M give gaps
                        // 500k (offset 0), 200k (offset 1) and 1M (kept), so the result is 1. In
                        // auto mode the else branch always restores the old values, so it stays
                        // -1.
                        isSelected = differenceBitrate < previousBitrate
                        if (isSelected && !lastSelectedVideoQuality.auto) {
                            selectedTrack = allIndexOffset
                        } else {
                            selectedTrack = previousIndex
                            differenceBitrate = previousBitrate
                        }
                        // The label comes from the wrapper for the same offset.
                        qualityList.add(RtVideoQuality(
                                format.bitrate,
                                sourceWrapper?.getQualityOf(allIndexOffset),
                                allIndexOffset,
                                false
                        ))
                        allIndexOffset++
                    }
                }
            }
            // De-duplicated and sorted by RtVideoQuality's own ordering; `selectedTrack` is an
            // index value, not a position in this sorted list.
            return RtQualitiesInfo(qualityList.distinct().sorted(), selectedTrack)
        }
        return null
    }

    fun setVolume(volume: Float) {
        // Both players always get the same volume.
        adsPlayer.volume = volume
        videoPlayer?.volume = volume
    }

    /**
     * Воспроизводить ли видео при готовности
     */
    var videoPlayWhenReady = true
        set(value) {
            field = value
            // The video plays only when this flag, not being suspended and state VIDEO all hold.
            videoPlayer?.playWhenReady = value && !isSuspended && state == STATE.VIDEO
            checkIfNeedProgressUpdates()
        }

    /**
     * Воспроизводить ли рекламу при готовности
     */
    private var adsPlayWhenReady = true
        set(value) {
            field = value
            // Unlike the `isSuspended` setter, this does not require state AD.
            adsPlayer.playWhenReady = value && !isSuspended
            checkIfNeedAdProgressUpdates()
        }

    /**
     * Whether a DRM surface is used follows from the source being DASH, not from whether a token
     * was given.
     */
    private fun isPlayingDrm() = sourceWrapper is RtDashManifestWrapper

    fun playAd(url: String, timeout: Float = 3.0f, listeners: List<IVastAdEvents>) {
        // The null-filtered copy becomes the target for ad errors and progress until
        // `stopPlayingAd`.
        adListeners = listeners.filterNotNull()
        // Any earlier ad is stopped and paused before the new source is prepared.
        adsPlayer.stop()
        adsPlayer.playWhenReady = false

        // The timeout is in seconds; e.g. 3.0 gives 3000 ms for both connect and read.
        val timeoutMs = (timeout * 1000).toInt()
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(this.context, null,
                DefaultHttpDataSourceFactory(networkExecutor.userAgent, null, timeoutMs, timeoutMs, true))
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))

        videoSource.addEventListener(Handler(), object : SimpleMediaSourceEventListener() {
            override fun onLoadError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
                // Ad load errors go to the ad listeners, and then the ad timer is re-checked.
                adListeners?.forEach {
                    it.onErrorLoading(error)
                }
                checkIfNeedAdProgressUpdates()
            }
        })

        adsPlayer.prepare(videoSource)
        // The main video is paused and `state` switches the surface before the ad starts.
        videoPlayer?.playWhenReady = false
        state = STATE.AD
        adsPlayer.playWhenReady = adsPlayWhenReady && !isSuspended
        // Set last, so its setter starts the ad timer once `state` is already AD.
        isPlayingAd = true
    }

    /**
     * Does not change `state` or resume the video; the caller must do both.
     */
    fun stopPlayingAd() {
        adListeners = null
        isPlayingAd = false
        adsPlayer.stop()
    }

    fun addListener(listener: IRtPlayerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IRtPlayerListener) {
        listeners.remove(listener)
    }

    /**
     * Reports the bandwidth meter's bitrate estimate, which is built from the video chunk
     * downloads it measures.
     */
    fun getNetworkBitrateEstimate() = bandwidthMeter.getBitrateEstimate()

    /**
     * Возвращает выбрано ли минимальное качество видео
     *
     * @return True  - если минимальное качество выбрано.
     *          False - если качество видео выше минимального или авто.
     */
    private fun isSelectedLowestQuality(): Boolean {
        // Finds the entry whose index equals the selected index and returns false if none matches;
        // it is true only when no non-auto quality has a lower bitrate.
        val availableQualities = getAvailableQualities() ?: return false
        val currentQuality = availableQualities
                .availableQualities
                .firstOrNull { it.index == availableQualities.selectedIndex }
                ?: return false
        return !availableQualities
                .availableQualities
                .any { !it.auto && it.bitrate < currentQuality.bitrate }
    }


    companion object {
        /**
         * Renderer and track group 0 are taken as the video ones in the override and format
         * lookups.
         */
        private const val VIDEO_RENDERER_INDEX = 0
        /**
         * Connect and read timeout in milliseconds for video HTTP requests.
         */
        private const val READ_TIMEOUT = 6000
    }
}
