/*
 * Decides which player UI elements are shown (loading, controls, ad, error, next video) in
 * response to player, ad, user and system events. Each chosen set of PlayerUiState goes to
 * IRtControlsLogicListener. All changes pass through setControlsVisibility, which records
 * currentStates and starts or cancels an RxJava timer that later hides the UI by switching to
 * EMPTY. Flags for ad loading or playing, errors and detected video size decide which transitions
 * apply. The videoReadyForPlay setter saves the controls while buffering and restores them once
 * the video is ready.
 */
package ru.renritec.rutubeplayer.player.controller.controls

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.RtVideoInfo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.player.controller.IPlayerEmptyListener
import ru.renritec.rutubeplayer.player.controller.ads.exception.AgeLimit18Exception
import ru.renritec.rutubeplayer.player.controller.ads.exception.UnknownNetworkException
import ru.renritec.rutubeplayer.player.controller.ads.exception.VideoLoadingCustomException
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState

class RtControlsLogic(
    private val context: Context,
    private val listener: IRtControlsLogicListener
) : IPlayerEmptyListener() {

    /**
     * The pending auto-hide timer. At most one is live, because hideInterfaceAfter disposes the
     * previous one before starting another.
     */
    private var timerSubscription: Disposable? = null
    /**
     * While true, taps, system UI and videoReadyForPlay changes leave the controls alone, and
     * skipping is refused.
     */
    private var isPlayingAds = false
    /**
     * Set from onVideoWaitWhileLoadingAds until an ad starts or the video continues. While set,
     * videoReadyForPlay changes are ignored.
     */
    private var isLoadingAds = false
    /**
     * Set by onTimelineChaged and cleared on stop. When true, buffering saves the current controls
     * so they can be restored afterwards.
     */
    private var detectedVideoSize = false
    /**
     * Non-null while an error is shown. It blocks tap toggling, the system-UI reveal and skipping
     * until onErrorClick or a stop clears it.
     */
    private var error: PlayerControlsError? = null
    private var controlsHiddenWhilePlayingAds = false

    // Текущее состояние в контролс
    private var currentStates: Set<PlayerUiState> = emptySet()

    /**
     * When false, showing the controls does not start any auto-hide timer.
     */
    var videoPlayWhenReady = false
    var isVideoInTemporaryError = false
        set(value) {
            field = value
            // Clearing the flag outside an ad shows LOADING. Setting it to true changes nothing
            // visible.
            if (!value && !isPlayingAds) {
                setControlsVisibility(PlayerUiState.LOADING)
            }
        }

    var videoReadyForPlay = false
        set(value) {
            field = value
            // нам не интересны изменения состояния воспроизведения,
            // когда проигрывается реклама или загружается реклама
            if (isPlayingAds || isLoadingAds)
                return

            // Если видео готово к воспроизведению, то восстанавливаем сохраненное ранее состояние контролс
            if (value) {
                controlsBeforeBufferization?.let { setControlsVisibility(it) }
                        ?: setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
                return
            }

            when {
                detectedVideoSize -> {
                    // The whole current set is saved. Example: hidden controls ({EMPTY}) show only
                    // LOADING during buffering and return to EMPTY when the video is ready.
                    controlsBeforeBufferization = currentStates
                    // если контролс были показаны, то показываем их вместе с индикатором загрузки
                    setControlsVisibility(
                        if (currentStates.contains(PlayerUiState.CONTROLS_VISIBLE)) {
                            PlayerUiState.CONTROLS_AND_LOADING
                        } else {
                            setOf(PlayerUiState.LOADING)
                        }
                    )
                }
                else -> {
                    // сбрасываем сохраненное состояние контролс
                    controlsBeforeBufferization = null
                    // Until the video size is known there is nothing worth restoring.
                    setControlsVisibility(PlayerUiState.LOADING)
                }
            }
        }

    // состояние видимых элементов интерфейса УП до начала загрузки + буферизации
    // если null - при готовности видео показываем CONTROLS_AND_PLAY
    private var controlsBeforeBufferization: Set<PlayerUiState>? = null
    /**
     * Read only after an ad, where true stops the 3000 ms auto-hide from starting.
     */
    var isSuspended = false


    private fun setControlsVisibility(newState: PlayerUiState) {
        setControlsVisibility(setOf(newState))
    }

    /**
     * Updates currentStates before notifying the listener. A set containing CONTROLS_VISIBLE
     * restarts the 6000 ms hide only when videoPlayWhenReady is true; otherwise any running timer
     * is left as it is. A set without CONTROLS_VISIBLE cancels the timer.
     */
    private fun setControlsVisibility(newStates: Set<PlayerUiState>) {
        currentStates = newStates
        listener.switchToState(newStates)
        if (newStates.contains(PlayerUiState.CONTROLS_VISIBLE)) {
            if (videoPlayWhenReady)
                hideInterfaceAfter(InterfaceHideTimeout.LONG)
        } else {
            cancelPendingHide()
        }
    }

    private fun hideInterfaceAfter(timeout: InterfaceHideTimeout) {
        cancelPendingHide()
        // The timer fires on the main thread and switches to EMPTY through setControlsVisibility.
        // Timer errors are only printed.
        timerSubscription = Observable.timer(timeout.millis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setControlsVisibility(PlayerUiState.EMPTY) },
                { e: Throwable -> e.printStackTrace() })
    }

    private fun cancelPendingHide() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

    override fun onStartVideoInitialization(video: RtVideo) {
        setControlsVisibility(PlayerUiState.LOADING)
    }

    override fun onSkipClick(isForward: Boolean) {
        setControlsVisibility(PlayerUiState.EMPTY)
    }

    /* События от системы */
    /**
     * Вызывается при появлении системного UI
     */
    fun onSystemUiAppeared() {
        // Reveals the controls only when the UI is fully hidden, meaning exactly {EMPTY}. Example:
        // with {LOADING} showing, nothing changes.
        if (!isPlayingAds
            && error == null
            && currentStates.size == 1
            && currentStates.contains(PlayerUiState.EMPTY)
        ) {
            setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
        }
    }

    /* События от УП */
    fun onPlayButtonClick(isVideoSuspendedOrPaused: Boolean) {
        setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
        // Example: play on a paused video hides the controls after 6000 ms. Play on a running
        // video cancels any hide, including one just started above, so the controls stay.
        if (isVideoSuspendedOrPaused) {
            hideInterfaceAfter(InterfaceHideTimeout.LONG)
        } else {
            cancelPendingHide()
        }
    }

    fun onProgressDragging() {
        setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
        // Cancelled after the state change so the controls cannot disappear mid-drag, even when
        // setControlsVisibility has just started a timer.
        cancelPendingHide()
    }

    fun onProgressIndicatorSet(isVideoPaused: Boolean) {
        // After a seek on a playing video the controls hide in 6000 ms. On a paused video no timer
        // is started here.
        if (!isVideoPaused) {
            hideInterfaceAfter(InterfaceHideTimeout.LONG)
        }
    }

    fun onEmptySpaceClick() {
        if (!isPlayingAds && error == null) {
            // States such as {LOADING} match neither branch, so a tap during buffering changes
            // nothing.
            when {
                // если интерфейс показан, то скрываем
                currentStates.contains(PlayerUiState.CONTROLS_VISIBLE) -> setControlsVisibility(
                    PlayerUiState.EMPTY
                )
                // если скрыт, то показываем
                currentStates.size == 1 && currentStates.contains(PlayerUiState.EMPTY) -> {
                    setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
                }
                else -> {
                    // ничего не делать
                }
            }
        }
    }


    /* События от плеера */

    override fun onTimelineChaged(
        duration: Long,
        bitrate: Int,
        bitrates: List<Int>?,
        edge: String
    ) {
        // Set before the check, so any later buffering saves and restores the controls instead of
        // resetting them.
        detectedVideoSize = true
        // если интерфейс скрыт, то показываем контролс с индикатором загрузки
        if (currentStates.size == 1 && currentStates.contains(PlayerUiState.EMPTY)) {
            setControlsVisibility(PlayerUiState.CONTROLS_AND_LOADING)
        }
    }

    override fun onStopCurrentVideo(playerPosition: VideoPlaybackInfo, videoInfo: RtVideoInfo?) {
        // The order matters. isPlayingAds and detectedVideoSize are cleared before
        // videoReadyForPlay, so its setter drops the saved controls and shows LOADING, unless
        // isLoadingAds is still set. The isVideoInTemporaryError setter runs first and may already
        // show LOADING if no ad was playing.
        setControlsVisibility(PlayerUiState.EMPTY)

        error = null
        isVideoInTemporaryError = false
        isPlayingAds = false
        controlsHiddenWhilePlayingAds = false
        detectedVideoSize = false
        videoReadyForPlay = false
    }

    /* События от Рекламы */

    fun onVideoWaitWhileLoadingAds() {
        // Prevents videoReadyForPlay changes from replacing LOADING while the ad loads.
        isLoadingAds = true
        setControlsVisibility(PlayerUiState.LOADING)
    }

    fun onAdStarted() {
        isLoadingAds = false
        isPlayingAds = true
        // Cancelled first so a pending hide cannot later replace the AD state with EMPTY.
        cancelPendingHide()
        setControlsVisibility(PlayerUiState.AD)
    }

    fun onContinueVideoAfterAd() {
        isLoadingAds = false
        isPlayingAds = false
        // продолжаем воспроизводить видео, восстанавливаем то что было
        if (isVideoInTemporaryError || !videoReadyForPlay)
            setControlsVisibility(PlayerUiState.LOADING)
        else {
            if (videoReadyForPlay) {
                setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
            } else {
                setControlsVisibility(PlayerUiState.CONTROLS_AND_LOADING)
            }

            if (videoPlayWhenReady && !isSuspended)
                hideInterfaceAfter(InterfaceHideTimeout.SHORT)

        }
    }

    /* События от уведомителей */

    fun showNetworkError(exception: Exception?) {
        // A null cause is replaced with UnknownNetworkException, so the shown error always carries
        // an exception.
        val videoLoadingException: Exception = exception ?: UnknownNetworkException()
        showError(
            PlayerControlsError(
                context.getString(R.string.player_network_error),
                false,
                null,
                null,
                null,
                videoLoadingException
            )
        )
    }

    fun showAgeLimit18() {
        // Passes the player_i_am_18 string together with the age-limit message and an
        // AgeLimit18Exception.
        showError(
            PlayerControlsError(
                context.getString(R.string.player_age_limit_18),
                false,
                null,
                null,
                context.getString(R.string.player_i_am_18),
                AgeLimit18Exception()
            )
        )
    }

    fun showCustomError(description: String, urlText: String?, imageUrl: String?) {
        // Passes the server-given description, link text and image, and is the only error built
        // here with true as its second argument.
        showError(
            PlayerControlsError(
                description,
                true,
                urlText,
                imageUrl,
                null,
                VideoLoadingCustomException()
            )
        )
    }


    /* Общий обработчик ошибок */

    private fun showError(error: PlayerControlsError) {
        // ERROR is shown before the error is stored and handed to the listener. From here on,
        // taps, the system-UI reveal and skipping are refused.
        setControlsVisibility(PlayerUiState.ERROR)
        this.error = error
        listener.setVideoError(error)
    }

    fun onErrorClick() {
        // Only clears the stored error. The ERROR state stays on screen until another event
        // changes the UI.
        error = null
    }

    /* Прочее */
    fun isSkipAllowed(): Boolean = !isPlayingAds && error == null


    fun onCancelNextVideo() {
        // Shows the controls again, which starts the 6000 ms hide when videoPlayWhenReady is true.
        setControlsVisibility(PlayerUiState.CONTROLS_AND_PLAY)
    }

    fun openNextVideo() {
        setControlsVisibility(PlayerUiState.NEXT_VIDEO)
    }

    /**
     * SHORT (3000 ms) is used only after an ad; LONG (6000 ms) is used everywhere else.
     */
    enum class InterfaceHideTimeout(val millis: Long) {
        SHORT(3000L), LONG(6000L)
    }
}
