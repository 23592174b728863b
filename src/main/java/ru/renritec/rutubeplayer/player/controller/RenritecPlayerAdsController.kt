/*
 * Adds an advertising layer on top of the base player controller. It turns the adverts in the
 * options response into ad preloaders, and playback events (video start, each new whole progress
 * second, play/pause clicks, end of video) decide when a row of prerolls, midrolls, pauserolls,
 * pause banners or postrolls starts. A row plays its preloaders one at a time: startNextAdInRow
 * loads one and builds a VAST event tracker and an MP4 or MRAID ad controller, then onAfterAd
 * either starts the next ad or ends the row and resumes the video. currentAdRow,
 * currentAdController and currentVastEventTracker hold the state of that loop; stopAd and
 * continueVideoAfterAd reset it. Source errors are split into temporary network failures, which
 * reload the sources at most once per playback second, and other errors, which stop ads and cancel
 * pending ad requests.
 */
package ru.renritec.rutubeplayer.player.controller

import android.content.Context
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import io.reactivex.functions.Consumer
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeapi.network.request.options.RtOptionsAdvert
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoCuepoints
import com.norrenor.utils.Functions
import ru.renritec.rutubeapi.network.utils.Source
import ru.renritec.rutubeapi.network.vast.VastEventTracker
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.helper.Waiter
import ru.renritec.rutubeplayer.helper.openUrl
import ru.renritec.rutubeplayer.model.RtProblemDetails
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.model.ads.RtAdContentType
import ru.renritec.rutubeplayer.model.ads.SelectedVastCreativeMediaFile
import ru.renritec.rutubeplayer.model.ads.parseRtAd
import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.RtPlayer
import ru.renritec.rutubeplayer.player.RtVideoStreamSpec
import ru.renritec.rutubeplayer.player.controller.ads.AdControllerListener
import ru.renritec.rutubeplayer.player.controller.ads.AdLifecycleListener
import ru.renritec.rutubeplayer.player.controller.ads.BaseAdController
import ru.renritec.rutubeplayer.player.controller.ads.RtPlayerAdsView
import ru.renritec.rutubeplayer.player.controller.ads.mp4.Mp4AdsController
import ru.renritec.rutubeplayer.player.controller.ads.mraidjs.MraidAdsController
import ru.renritec.rutubeplayer.player.controller.helper.AdPreloader
import ru.renritec.rutubeplayer.player.controller.helper.IUrlTemplateParser
import ru.renritec.rutubeplayer.player.controller.helper.filterByTypeAndSort
import ru.renritec.rutubeplayer.player.controller.helper.handleAd
import ru.renritec.rutubeplayer.player.controller.helper.isMidrollReached
import ru.renritec.rutubeplayer.player.controller.helper.isProgressReached
import ru.renritec.rutubeplayer.player.controller.helper.selectCreativeAndMediaFile
import ru.renritec.rutubeplayer.player.controller.helper.handleAdsUrl
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.player.controller.model.AdRowInfo
import ru.renritec.rutubeplayer.player.controller.model.SourceError

/**
 * With adsEnabled false, playVideoInternal creates no preloaders, so the preroll, midroll, pause
 * and postroll paths have no ads to choose from.
 */
abstract class RenritecPlayerAdsController(
    applicationContext: Context,
    networkExecutor: RtNetworkExecutor,
    isAdultConfirmedSource: Source<Boolean>?,
    listener: ArrayList<IPlayerControllerListener>,
    private val lifecycleListener: AdLifecycleListener,
    private val adsEnabled: Boolean = true,
    private val logger: ((String) -> Unit)? = null,
    playerConfigProvider: RtPlayerConfigProvider?,
    appGuid: String,
    sessionGuid: String
) :
    RenritecPlayerController(
        applicationContext,
        networkExecutor,
        isAdultConfirmedSource,
        listener,
        playerConfigProvider,
        appGuid,
        sessionGuid
    ),
    IUrlTemplateParser {

    /**
     * Passed to handleAdsUrl as one of the values for ad URL templates. It may stay null.
     */
    var advertisingId: String? = null

    companion object {
        /**
         * Fallback cap on started ads per row, used when the options response has no limit entry
         * for the ad type. For example, with no midroll entry a midroll row stops after two
         * started ads.
         */
        private const val MAX_ADS_IN_ROW = 2
    }

    /**
     * Controller of the ad on screen. It is null between ads, and stopAd stops it and clears it.
     */
    private var currentAdController: BaseAdController? = null
    /**
     * Changed only through setVideoInTemporaryErrorState. While true, continueVideoAfterAd leaves
     * the player in the EMPTY state instead of resuming.
     */
    private var isVideoInTemporaryErrorState = false
    /**
     * Playback second and exception of the last temporary network error that triggered a reload.
     * The next temporary error is compared with it to decide whether to reload again.
     */
    private var lastSourceError: SourceError? = null
    /**
     * Created with a count of two for each fresh video start. onRenderedFirstFrame counts it down,
     * and so does the no-preroll branch of playVideoInternal.
     */
    private var videoLoadingAndPrerollWaiter: Waiter? = null
    /**
     * One preloader per parsed advert of the current video. stopCurrentVideo cancels their
     * requests and replaces the list with an empty one.
     */
    private var adPreloaders = arrayListOf<AdPreloader>()
    /**
     * Row being played. Its triedAdCountInRow picks the next preloader, and it is null when no row
     * is active.
     */
    private var currentAdRow: AdRowInfo? = null
    protected val vastRequester = VastRequester(networkExecutor)
    protected var currentVastEventTracker: VastEventTracker? = null
    /**
     * Pairs of (trigger second, midroll) whose loading has started. They keep the same midroll
     * from being triggered twice at the same second. The set is cleared when the video stops.
     */
    private val playedMidrolls = HashSet<Pair<Int, RtAd>>()
    /**
     * Last whole second reported by onProgressChanged, or -1 before the first report.
     * reloadBalancer also uses it as the restart position.
     */
    private var lastProgressSecond = -1

    /**
     * Called when the video ends without a postroll row, and after a postroll row has finished.
     */
    abstract fun onVideoFinishedWithPostrolls()

    override var isSuspended: Boolean
        get() = super.isSuspended
        set(value) {
            // Suspension goes to the controls logic, the base controller and the running ad
            // controller, so an ad is suspended together with the video.
            controlsLogic.isSuspended = value
            super.isSuspended = value
            currentAdController?.isSuspended = value
        }

    private fun setVideoInTemporaryErrorState(state: Boolean) {
        // The guard means listeners get videoNetworkProblemsChange only on a real change, not on
        // each repeated call.
        if (isVideoInTemporaryErrorState != state) {
            isVideoInTemporaryErrorState = state
            controlsLogic.isVideoInTemporaryError = state
            listeners.forEach { it.videoNetworkProblemsChange(state) }
        }
    }

    @Suppress("SameParameterValue")
    private fun log(text: String) {
        Functions.log("ADS", text)
    }

    override fun playVideo(video: RtVideo) {
        // The same video that is already ready is not reloaded. It is only resumed if paused, and
        // its preloaders and played-midroll record are kept.
        if (video.videoHash == this.video?.videoHash && isVideoReadyForPlay()) {
            if (isPaused()) {
                onPlayButtonClick()
            }

            return
        }

        super.playVideo(video)
        // A fresh waiter for each new start. Both the first rendered frame and the preroll
        // decision count it down.
        videoLoadingAndPrerollWaiter = Waiter(2)
        lifecycleListener.onStartVideoInitialization(video, applicationContext.resources.configuration)
    }

    /**
     * Restarts the current video at lastProgressSecond. For example, progress at 37.9 s restarts
     * it at 37.0. stopCurrentVideo cancels ad requests and clears played midrolls before playVideo
     * starts the video again. The error flag is cleared first.
     */
    fun reloadBalancer() {
        setVideoInTemporaryErrorState(false)
        video?.let {
            it.startSeconds = lastProgressSecond.toFloat()
            stopCurrentVideo()
            playVideo(it)
            // Runs after playVideo so the restarted player is not left suspended.
            player.isSuspended = false
        }
    }

    /**
     * Only an ExoPlaybackException can count as temporary. It does if its cause is a network
     * exception, or if the cause is an HttpDataSourceException wrapping one. Example: a
     * SocketTimeoutException inside an HttpDataSourceException gives true. An
     * InvalidResponseCodeException as the direct cause gives false unless it wraps a network
     * exception.
     */
    private fun isTemporaryNetworkException(e: Exception?): Boolean {
        if (e is ExoPlaybackException) {
            e.cause?.let { cause ->
                return cause.cause.let {
                    it != null && cause is HttpDataSource.HttpDataSourceException && isNetworkException(it)
                } || isNetworkException(cause)
            }
        }

        return false
    }

    private fun isNetworkException(exception: Throwable): Boolean {
        // The InvalidResponseCodeException branch is checked first, so HTTP status failures never
        // count as network problems. DNS, socket, timeout, connect and TLS failures do.
        return when (exception) {
            is HttpDataSource.InvalidResponseCodeException -> false
            is UnknownHostException, is SocketException, is SocketTimeoutException, is ConnectException, is SSLException, is SSLHandshakeException -> true
            else -> false
        }
    }

    override fun onSourceError(
        error: Int,
        message: String?,
        exception: Exception?,
        currentPlayInfo: VideoPlaybackInfo,
        problemDetails: RtProblemDetails?
    ) {
        // Whole playback second at the time of the error. For example, 42 700 ms gives 42.
        val playbackSecond = (player.getCurrentPlayInfo().positionMs / 1000).toInt()
        val thisError = SourceError(playbackSecond, exception)

        if (!isTemporaryNetworkException(exception)) {
            // A non-network error ends ad activity: the ad on screen is stopped and all pending
            // preloader requests are cancelled. lastSourceError is left unchanged.
            controlsLogic.showNetworkError(exception)
            stopAd()
            adPreloaders.forEach { it.cancelRequests() }
        } else {
            // При повторной ошибке в секунду просмотра видно проблемы с сетью
            if (lastSourceError != null && lastSourceError?.playbackSecond == thisError.playbackSecond) {
                // A second temporary error at the same playback second means the earlier reload
                // did not help, so only the network-problem state is shown and no new reload
                // starts. Example: error at 42 s, reload, error again at 42 s.
                setVideoInTemporaryErrorState(true)
            } else {
                setVideoInTemporaryErrorState(true)
                // При первой ошибке пытаемся запросить новые источники
                lastSourceError = thisError
                // reloadBalancer clears the error flag before restarting, so listeners see a true
                // notification followed by a false one.
                reloadBalancer()
            }
        }
    }

    fun stopAd() {
        // Works with no ad running. lifecycleListener.stopPlayingAd is still called every time.
        currentAdController?.stop()
        currentAdController = null
        lifecycleListener.stopPlayingAd()
    }

    override fun stopCurrentVideo() {
        // Ad state is torn down before lifecycleListener.onVideoStopped reads the final play info
        // and before the base controller stops the video.
        stopAd()
        setVideoInTemporaryErrorState(false)

        adPreloaders.forEach { it.cancelRequests() }
        // A new list, so the next video's preloaders never mix with the cancelled ones.
        adPreloaders = arrayListOf()
        playedMidrolls.clear()

        lifecycleListener.onVideoStopped(video, player.getCurrentPlayInfo())

        super.stopCurrentVideo()
    }

    override fun onPlayerStateReadyForPlay(
        playbackInfo: VideoPlaybackInfo,
        bufferingReason: RtBufferingReason,
        qualityChangeCountDuringBuffering: Int,
        seekCountDuringBuffering: Int
    ) {

        super.onPlayerStateReadyForPlay(
            playbackInfo,
            bufferingReason,
            qualityChangeCountDuringBuffering,
            seekCountDuringBuffering
        )

        // Reaching the ready state ends the network-problem state shown by onSourceError.
        setVideoInTemporaryErrorState(false)
    }

    private val isPlayingAds: Boolean
        get() {
            // Whether an ad is playing is read from the player, not from currentAdController.
            return player.isPlayingAd
        }

    override fun onProgressChanged(playbackInfo: VideoPlaybackInfo) {
        super.onProgressChanged(playbackInfo)

        // Integer division truncates. For example, 12 999 ms gives second 12, so midroll checks
        // run once per whole second, not on every progress tick.
        val second = (playbackInfo.positionMs / 1000).toInt()
        if (second != lastProgressSecond) {
            onProgressSecondChanged(second)
        }
        // Stored after onProgressSecondChanged so that method still sees the previous second,
        // including -1 on the first report.
        lastProgressSecond = second
    }

    /**
     * The first report after a start only records the second. Without cuepoints, midrolls play
     * whose helper check says their time is reached and that were not already triggered at this
     * second. With cuepoints, all unplayed midrolls play, without their own time check, but only
     * at a second matching a cuepoint. Example: cuepoint time 90 500 ms gives second 90.
     */
    private fun onProgressSecondChanged(currentSecond: Int) {
        if (lastProgressSecond == -1) {
            // Если это первая загрузка, сразу ничего не проигрываем
            return
        }
        val midrollsToPlay = arrayListOf<AdPreloader>()
        val adType = RtAdType.MIDROLL

        val cuepoints = trackinfoResponse?.cuepoints
        // Если в ответе нет cuepoints, проигрываем пока что все подходящие mid-роллы
        if (cuepoints.isNullOrEmpty()) {
            val midrolls = adPreloaders
                .filterByTypeAndSort(adType)
                .filter { isMidrollReached(currentSecond, it.ad) }

            // Проигрываем все подходящие mid-роллы в определённом порядке
            midrollsToPlay.addAll(midrolls.filter { !isMidrollPlayed(currentSecond, it.ad) })
        } else {
            // Если в ответе есть cuepoints, показываем только при определённых cuepoints
            val midrollsCuepoints = trackinfoResponse?.cuepoints
                ?.filter { cuepoint: RtPlayTrackinfoCuepoints ->
                    currentSecond == cuepoint.time?.toInt()?.div(1000)
                }
            // Если сейчас идёт сёркьюпоинт, ищем подходящие рекламы
            if ((midrollsCuepoints?.size ?: 0) > 0) {
                val midrolls = adPreloaders
                    .filterByTypeAndSort(adType)
                    // Рекламы проигрываются без фильтрации по времени
                    .filter { !isMidrollPlayed(currentSecond, it.ad) }

                // Проигрываем все подходящие mid-роллы в определённом порядке
                midrollsToPlay.addAll(midrolls)
            }
        }

        // Если есть mid-роллы, которые можно проиграть, проигрываем их
        if (midrollsToPlay.isNotEmpty() && !isUserDraggingProgress) {
            // The trigger second is stored on each preloader so onRollStartLoading can record the
            // (second, ad) pair. If the user is dragging the progress bar, the midrolls for this
            // second are not started.
            midrollsToPlay.forEach {
                it.videoProgressWhenTriggered = currentSecond
            }
            showAdRowInternal(AdRowInfo(adType, midrollsToPlay))
        }
    }

    /**
     * Asks each preloader of the type whether it finished, passing the window start (now minus
     * duringLastMillis). The default window is 24 h, which is 86 400 000 ms.
     */
    private fun wasAdTypePlayed(adType: RtAdType, duringLastMillis: Long = 24 * 60 * 60 * 1000L) =
        adPreloaders
            .filterByTypeAndSort(adType).any { it.isFinished(System.currentTimeMillis() - duringLastMillis) }

    override fun onPlayerStateEnded(currentPosition: Long, videoDurationMillis: Long) {
        // Postrolls start only if none finished in the last 24 h. They pass stopVideoWhileLoad
        // false because the video has already ended, and their trigger progress is the video
        // length in whole seconds. In every other case the finish callback runs at once.
        val postrollType = RtAdType.POSTROLL
        val postrolls = adPreloaders.filterByTypeAndSort(postrollType)

        if (!wasAdTypePlayed(postrollType) && postrolls.isNotEmpty()) {
            postrolls.forEach {
                it.videoProgressWhenTriggered = (videoDurationMillis / 1000).toInt()
            }

            showAdRowInternal(AdRowInfo(postrollType, postrolls), false)
        } else {
            onVideoFinishedWithPostrolls()
        }
    }

    override fun onPlayButtonClick() {
        // After the base handling, isPausedByUser picks the type: false leads to a pauseroll
        // check, true to a pause-banner check.
        super.onPlayButtonClick()

        // Delays come from the first sorted preloader of each type, in seconds, and are 0 when
        // there is none. They act as a quiet window: with delay 300, no new ad of that type is
        // shown if one finished within the last 300 000 ms.
        val pauseRollDelay = adPreloaders.filterByTypeAndSort(RtAdType.PAUSEROLL)
            .getOrNull(0)?.ad?.delay ?: 0f

        val pauseBannerDelay = adPreloaders.filterByTypeAndSort(RtAdType.PAUSEBANNER)
            .getOrNull(0)?.ad?.delay ?: 0f
        val oneSecondInMillis = 1000f

        val pausedAds = arrayListOf<AdPreloader>()
        val adType: RtAdType
        if (!isPausedByUser) {
            if (wasAdTypePlayed(RtAdType.PAUSEROLL, (pauseRollDelay * oneSecondInMillis).toLong())) return
            adType = RtAdType.PAUSEROLL
            // Candidates are preloaders whose ad.start second has been reached at the current
            // position and that have not finished.
            pausedAds.addAll(
                adPreloaders
                    .filterByTypeAndSort(RtAdType.PAUSEROLL)
                    .filter { this@RenritecPlayerAdsController.player.getCurrentPlayInfo().positionMs / 1000 >= it.ad.start }
                    .filter { !it.isFinished() })
        } else {
            if (wasAdTypePlayed(
                    RtAdType.PAUSEBANNER,
                    (pauseBannerDelay * oneSecondInMillis).toLong()
                )
            ) return
            adType = RtAdType.PAUSEBANNER
            pausedAds.addAll(
                adPreloaders
                    .filterByTypeAndSort(RtAdType.PAUSEBANNER)
                    .filter { this@RenritecPlayerAdsController.player.getCurrentPlayInfo().positionMs / 1000 >= it.ad.start }
                    .filter { !it.isFinished() })
        }
        if (pausedAds.isNotEmpty()) {
            showAdRowInternal(AdRowInfo(adType, pausedAds))
        }
    }

    private fun isMidrollPlayed(second: Int, ad: RtAd): Boolean {
        // Pair equality compares both the second and the ad, so the same midroll can play again at
        // a different second.
        val isIt = playedMidrolls.contains(Pair(second, ad))
        log("isMidrollPlayed($second) returns $isIt")
        return isIt
    }

    /**
     * Midrolls are recorded when loading starts, not when they are shown, so a failed load still
     * counts as played at that second.
     */
    private fun onRollStartLoading(adPreloader: AdPreloader) {
        if (adPreloader.ad.type == RtAdType.MIDROLL) {
            val second = adPreloader.videoProgressWhenTriggered
            playedMidrolls.add(Pair(second, adPreloader.ad))
        }
    }

    override fun onActivityConfigurationChanged(isFullscreen: Boolean) {
        // Compared before super updates the stored flag, so tracker events fire only on a real
        // fullscreen change.
        if (super.isFullscreen != isFullscreen) {
            if (isFullscreen) {
                currentVastEventTracker?.onFullscreen()
            } else if (!isFullscreen) {
                currentVastEventTracker?.onExitFullscreen()
            }
        }
        super.onActivityConfigurationChanged(isFullscreen)
    }

    override fun onRenderedFirstFrame() {
        // One of the two countdowns of the waiter created in playVideo.
        videoLoadingAndPrerollWaiter?.countDown()
    }

    /**
     * Fills ad URL templates for the preloaders with live state: position in whole seconds,
     * surface size (0 without a layout), fullscreen, screen diagonal, app and session GUIDs,
     * playing as the opposite of isPausedByUser, viewer, advertising id and referer. The !! throws
     * if handleAdsUrl returns null.
     */
    override fun parseTemplate(template: String): String {
        return handleAdsUrl(
            template,
            trackinfoResponse,
            optionsResponse,
            player.getCurrentPlayInfo().positionMs / 1000,
            surfaceLayout?.width ?: 0,
            surfaceLayout?.height ?: 0,
            isFullscreen == true,
            diagonalInches,
            appGuid,
            sessionGuid,
            !isPausedByUser,
            optionsResponse?.viewer,
            advertisingId,
            optionsResponse?.referer
        )!!
    }

    override fun handleOptionsResponse() {
        // Without a current video the response is ignored. Without a stream spec an error is shown
        // instead of playing.
        if (video == null) return
        val videoStreamSpec = obtainVideoStreamSpec()
        if (videoStreamSpec != null) {
            // Adverts without a url_template are dropped, and parseRtAd can drop more, since null
            // results are skipped by mapNotNull.
            val ads = optionsResponse?.advert
                ?.filter { it.url_template != null }
                ?.mapNotNull { advert: RtOptionsAdvert -> parseRtAd(advert.url_template, advert) }
                ?: listOf()
            playVideoInternal(videoStreamSpec, ads)
        } else {
            showErrorWhenLoadingOptions()
        }
    }

    override fun onEmptySpaceClick() {
        // Taps on the empty area are ignored while an ad plays, so the base controls do not react
        // under the ad.
        if (!isPlayingAds) {
            super.onEmptySpaceClick()
        }
    }

    override fun onAdSkipClicked() {
        // The tracker records the skip before the ad controller acts on it.
        currentVastEventTracker?.onSkip()
        currentAdController?.onSkip()
    }

    override fun onAdWebPageClicked() {
        currentAdController?.onLinkClick()
    }

    fun onAudioVolumeChanged(volume: Int) {
        // Volume changes are not reported to the tracker while the ad controller is suspended.
        if (currentAdController?.isSuspended == true) {
            return
        }
        currentVastEventTracker?.onAudioVolumeChanged(volume)
    }

    private fun playVideoInternal(
        videoStreamSpec: RtVideoStreamSpec,
        ads: List<RtAd>
    ) {
        if (adsEnabled) {
            // Each preloader gets the ad's maxAdShowCount as its call limit and the video hash as
            // request group, or an empty string when no video is set.
            adPreloaders.addAll(ads.map {
                AdPreloader(
                    ad = it,
                    vastRequester = vastRequester,
                    maxCallCount = it.maxAdShowCount,
                    requestGroupId = video?.videoHash ?: "",
                    urlTemplateParser = this
                )
            })
        }

        // The player is reset and set to show the video before any preroll decision, so the stream
        // prepares while the prerolls load.
        player.stopCurrentVideo()
        player.state = RtPlayer.STATE.VIDEO
        player.showVideo(videoStreamSpec)

        val prerollType = RtAdType.PREROLL
        val postrolls = adPreloaders.filterByTypeAndSort(prerollType)
        // Prerolls start a row, and showAdRowInternal then holds the video. Without prerolls, the
        // observer that continues the video is attached to the waiter and counted down here.
        if (postrolls.isNotEmpty()) {
            showAdRowInternal(AdRowInfo(prerollType, postrolls))
        } else {
            videoLoadingAndPrerollWaiter?.addObserver(object : Consumer<Void?> {
                override fun accept(t: Void?) {
                    continueVideoAfterAd()
                }
            })
            videoLoadingAndPrerollWaiter?.countDown()
        }
    }

    /**
     * Only when no ad is already playing, the video is held and the controls show a waiting state.
     * Postrolls pass false because the video has ended. The row becomes current before its first
     * ad starts.
     */
    protected fun showAdRowInternal(adRow: AdRowInfo, stopVideoWhileLoad: Boolean = true) {
        if (stopVideoWhileLoad && !isPlayingAds) {
            player.state = RtPlayer.STATE.EMPTY
            player.videoPlayWhenReady = false
            controlsLogic.onVideoWaitWhileLoadingAds()
        }

        currentAdRow = adRow
        lifecycleListener.startRow(adRow)

        startNextAdInRow()
    }

    /**
     * Picks the preloader at index triedAdCountInRow and does nothing when the row is finished or
     * absent. The onFinished callback is set before preload, then the tried count goes up.
     * Example: in a row of three, the first call uses index 0 and leaves the count at 1.
     */
    private fun startNextAdInRow() {
        val adRow: AdRowInfo = currentAdRow ?: return
        val postrolls: List<AdPreloader> = adRow.adPreloaders
        val adPreloader = postrolls.getOrNull(adRow.triedAdCountInRow) ?: return
        onRollStartLoading(adPreloader)
        lifecycleListener.startAdLoading(adPreloader.ad)
        listeners.forEach { it.onAdStartLoading(adPreloader.ad) }
        // The last VAST response in the chain selects the creative and media file. The ad is
        // played only if loading raised no exception and a media file was found.
        adPreloader.onFinished = { ad, responseList, uiRequestStats ->
            lifecycleListener.finishAdLoading(ad, uiRequestStats)

            val vastResponse = responseList.lastOrNull()
            val selectedAdMediaFile =
                selectCreativeAndMediaFile(vastResponse?.vast, applicationContext)
            if (uiRequestStats.exception == null && selectedAdMediaFile != null) {

                val adPlayingInfo = handleAd(
                    ad, responseList, selectedAdMediaFile,
                    optionsResponse?.mobile == true,
                    networkExecutor
                )

                listeners.forEach { it.onAdRequestFinished(adPlayingInfo, uiRequestStats) }
                // Example: with a limit of 2 and two ads already started in this row,
                // allowedNextRequest becomes false, so onAfterAd ends the row after this ad.
                val adLimit = limitForAdType(adPreloader.ad.type)
                currentAdRow?.apply {
                    if (startedAdCountInRow >= adLimit && adLimit > 0) {
                        adPlayingInfo.allowedNextRequest = false
                    }

                    // Рекламу без данных для показа пропускаем
                    if (adPlayingInfo.uiInfo == null || adPlayingInfo.vasts.isEmpty()
                        || adPlayingInfo.adToShow == null
                    ) {
                        onAfterAd(adPlayingInfo)
                        return@apply
                    }

                    // The tracker receives every VAST in the chain plus the selected creative
                    // index, so each event goes to all of them.
                    currentVastEventTracker = VastEventTracker(
                        executor = networkExecutor,
                        vasts = adPlayingInfo.vasts,
                        logger = this@RenritecPlayerAdsController.logger,
                        selectedCreativeIndex = selectedAdMediaFile.selectedCreativeIndex
                    )
                    currentAdController = adControllerFromVast(
                        adPlayingInfo = adPlayingInfo,
                        view = viewState as RtPlayerView,
                        vastEventTracker = currentVastEventTracker!!,
                        selectedMediaFile = selectedAdMediaFile
                    )

                    // A null controller means no usable media file, or one that is neither MP4 nor
                    // MRAID. The ad is skipped through onAfterAd.
                    if (currentAdController == null) {
                        onAfterAd(adPlayingInfo)
                        return@apply
                    } else {
                        listeners.forEach { it.onStartPlayingAd(adPlayingInfo) }
                        lifecycleListener.startPlayingAd(adPlayingInfo)
                    }


                    // The video is held until the ad controller reports the end through
                    // onAdFinished.
                    player.state = RtPlayer.STATE.EMPTY
                    player.videoPlayWhenReady = false
                    currentAdController?.play()
                }
            } else {
                // A failed load or a missing media file keeps allowedNextRequest true, so
                // onAfterAd tries the next ad of the row.
                onAfterAd(
                    AdPlayingInfo(
                        allowedNextRequest = true,
                        requestTime = 0,
                        adToShow = adPreloader.ad
                    ),
                    uiRequestStats.exception
                )
            }
        }
        adPreloader.preload()
        // The count is raised before callListenerWhenReady, so a synchronous onFinished already
        // sees this ad as tried.
        adRow.triedAdCountInRow++
        adPreloader.callListenerWhenReady()
    }

    /**
     * Always clears the current ad and tracker first. The limit comes from the type of the row's
     * last tried ad, and limit 0 means no cap. Next steps: the next ad in the row if allowed and
     * one is left, otherwise end the row and resume the video. After a postroll, the video is also
     * marked as paused by the user and the finish callback runs.
     */
    private fun onAfterAd(adPlayingInfo: AdPlayingInfo, exception: Exception? = null) {
        if (exception != null) {
            Functions.log("Ad finished with error ${exception.message}")
        }

        stopAd()
        currentVastEventTracker = null

        val adType = currentAdRow?.lastTriedAd?.ad?.type
        val adLimit = limitForAdType(adType)

        if (adPlayingInfo.allowedNextRequest
            && currentAdRow != null
            && !(adLimit > 0 && currentAdRow!!.startedAdCountInRow >= adLimit)
        ) {

            if (currentAdRow?.hasNotShownAd() == true) {
                listeners.forEach { it.onAfterAd(adPlayingInfo, exception, true) }

                // Between two ads of the row the video stays held and the controls stay in the
                // waiting state.
                player.state = RtPlayer.STATE.EMPTY
                controlsLogic.onVideoWaitWhileLoadingAds()
                lifecycleListener.finishPlayingAd(adPlayingInfo, exception)

                startNextAdInRow()
                return
            }
        }

        // Ending the row clears currentAdRow through continueVideoAfterAd.
        lifecycleListener.finishRow(currentAdRow!!)
        listeners.forEach { it.onAfterAd(adPlayingInfo, exception, false) }

        continueVideoAfterAd()

        if (adPlayingInfo.adToShow?.type == RtAdType.POSTROLL) {
            isPausedByUser = true
            onVideoFinishedWithPostrolls()
        }
    }

    /**
     * The video resumes only if it is not paused by the user, not suspended and not in the
     * network-error state. In the error state the player is left EMPTY. The row is cleared in
     * every case.
     */
    private fun continueVideoAfterAd() {
        currentAdRow = null
        player.state = RtPlayer.STATE.VIDEO
        if (isPausedByUser || isSuspended || isVideoInTemporaryErrorState) {
            if (isVideoInTemporaryErrorState) {
                player.state = RtPlayer.STATE.EMPTY
            }
        } else {
            player.videoPlayWhenReady = true
        }
        controlsLogic.onContinueVideoAfterAd()
    }

    /**
     * Limit entries from the options response match the enum name ignoring case, so "midroll"
     * matches MIDROLL. A null type gives 0, which the callers treat as no cap.
     */
    private fun limitForAdType(adType: RtAdType?): Int {
        if (adType == null) return 0

        optionsResponse?.limits?.firstOrNull { it.name.equals(adType.name, ignoreCase = true) }
            ?.limit?.let {
                return it
            }
        return MAX_ADS_IN_ROW
    }

    /**
     * Uses the last VAST in the chain and its inline creative and media file at the selected
     * indexes. MP4 gets Mp4AdsController, an MRAID API framework gets MraidAdsController, and
     * anything else, or a missing file, gives null.
     */
    private fun adControllerFromVast(
        adPlayingInfo: AdPlayingInfo,
        view: RtPlayerView,
        vastEventTracker: VastEventTracker,
        selectedMediaFile: SelectedVastCreativeMediaFile
    ): BaseAdController? {
        val vastRoot = adPlayingInfo.vasts.lastOrNull()
        return vastRoot?.let { vastRootNotNull ->
            val vastCreativeMediaFile = vastRootNotNull.vastInlineAd?.creatives
                ?.getOrNull(selectedMediaFile.selectedCreativeIndex)
                ?.mediaFiles?.getOrNull(selectedMediaFile.selectedMediaFile)
            vastCreativeMediaFile?.let { vastCreativeMediaFileNotNull ->
                val adControllerListener = object : AdControllerListener {
                    // Previous ad position, used to detect when the ad crosses the request point.
                    private var previousAdProgress = AtomicLong()

                    override fun onAdStarted() {
                        controlsLogic.onAdStarted()

                        // Started ads are counted when playback begins, not when loading starts.
                        // This count is what the row limit checks.
                        currentAdRow?.run {
                            startedAdCountInRow = (startedAdCountInRow ?: 0) + 1
                        }
                    }

                    override fun onAdFinished(e: Exception?) {
                        onAfterAd(adPlayingInfo, e)
                    }

                    override fun onErrorLoading(e: Exception?) {}

                    override fun goToUrl(url: String) {
                        openUrl(url, applicationContext)
                    }

                    override fun onBufferingProgress(progress: Float) {
                        Functions.log("onBufferingProgress()")
                    }

                    override fun onDurationLeftChanged(millis: Long) {
                        Functions.log("onDurationLeftChanged($millis)")
                    }

                    // Starts preloading the next ad of the row once isProgressReached reports that
                    // the step from the previous to the current position reached requestTime ×
                    // 1000 ms. This only happens while further requests are allowed and the limit
                    // is not reached. Example: requestTime 5 and a step from 4 800 to 5 050 ms
                    // starts the preload.
                    override fun onAdProgress(position: Long, duration: Long) {
                        val adLimit = limitForAdType(adPlayingInfo.adToShow?.type)
                        val isLimitReached = adLimit > 0 && currentAdRow!!.startedAdCountInRow >= adLimit
                        if (adPlayingInfo.allowedNextRequest
                            && currentAdRow != null
                            && !isLimitReached
                        ) {
                            if (isProgressReached(
                                    prevVal = previousAdProgress.get(),
                                    point = adPlayingInfo.requestTime * 1000L,
                                    curVal = position
                                )
                            ) {
                                currentAdRow?.nextAdToPlay?.preload()
                            }
                        }
                        previousAdProgress.set(position)
                        lifecycleListener.adProgress(position, duration)
                    }
                }

                // The selected content type decides first. Only a non-MP4 file whose API framework
                // is exactly "MRAID" gets a controller.
                return if (selectedMediaFile.adType == RtAdContentType.MP4) {
                    Mp4AdsController(
                        vastCreativeMediaFile,
                        player,
                        adControllerListener,
                        vastEventTracker,
                        adPlayingInfo,
                        view as RtPlayerAdsView
                    )
                } else {
                    if (vastCreativeMediaFile.apiFramework == "MRAID") {
                        MraidAdsController(
                            applicationContext,
                            vastCreativeMediaFile,
                            networkExecutor,
                            adControllerListener,
                            vastEventTracker,
                            adPlayingInfo,
                            view
                        )
                    } else {
                        null
                    }
                }
            }
        }
    }
}
