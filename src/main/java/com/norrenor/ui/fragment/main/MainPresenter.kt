/*
 * Builds the radio panel from RadioManager callbacks. init injects the dependencies, registers
 * four listeners and shows any track already chosen; onDestroy removes the same four. Play state,
 * progress and duration go straight to the view. Each change to the screen flags or the current
 * track goes through showPlayState, which decides whether the panel is hidden. The live stream is
 * filled by two chained requests: first its ids, then the title of the programme on air.
 */
package com.norrenor.ui.fragment.main

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.ITrackChangeListener
import com.norrenor.model.PlayState
import com.norrenor.model.RadioManager
import com.norrenor.model.VoteManager
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.model.analytics.DurationAnalyticsLogger
import com.norrenor.model.players.PlayersManager
import com.norrenor.model.players.VideoManager
import com.norrenor.model.players.YoutubeManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.network.request.tvguide.RtTvGuideRequest
import com.norrenor.network.request.tvguide.RtTvGuideResponse
import com.norrenor.network.request.video.list.Video
import com.norrenor.network.request.video.online.OnlineRequest
import com.norrenor.network.request.video.online.OnlineResponse
import com.norrenor.utils.MainTabs
import com.norrenor.utils.formatTime
import javax.inject.Inject
import javax.inject.Named

/**
 * Drives the main screen: the tabs, and the mini radio panel that mirrors the shared RadioManager.
 * Keeps the live stream that the live screens open.
 */
@InjectViewState
class MainPresenter : MvpPresenter<MainView>(), ITrackChangeListener {

    @Inject internal lateinit var analyticsManager: AnalyticsManager
    @Inject internal lateinit var durationAnalyticsLogger: DurationAnalyticsLogger
    @Inject internal lateinit var voteManager: VoteManager
    @Inject @field:Named("MUZ_TV_ENDPOINT") internal lateinit var endpoint: Endpoint
    @Inject internal lateinit var networkExecutor: RtNetworkExecutor
    @Inject internal lateinit var radioManager: RadioManager
    @Inject internal lateinit var videoManager: VideoManager
    @Inject internal lateinit var youtubeManager: YoutubeManager
    @Inject internal lateinit var playersManager: PlayersManager
    @Inject internal lateinit var context: Context

    /**
     * Starts as UNKNOWN, so the first PLAY or PAUSE from RadioManager counts as a change and is
     * forwarded.
     */
    private var playState = PlayState.UNKNOWN
    private var radioFullscreen = false
    private var tabbarVisible = true
    private var fullscreenMode = false
    /**
     * An empty Video until OnlineRequest succeeds, so getLiveStreamVideo never returns null.
     */
    private var liveStream = Video()

    /**
     * Only a real change reaches the players' radio callback and the duration logger. playState
     * and the panel update on every call, repeats included.
     */
    private val playStateListener: (PlayState) -> Unit = { state ->
        if (state != playState) {
            when (state) {
                PlayState.PLAY -> playersManager.getRadioCallback().onRadioPlay()
                PlayState.PAUSE -> playersManager.getRadioCallback().onRadioPause()
                else -> {}
            }
            durationAnalyticsLogger.onRadioStateChanged(state)
        }
        playState = state
        showPlayState()
    }

    /**
     * Progress is time divided by duration, e.g. 30 of 120 gives 0.25. A zero or unknown duration
     * divides by 1 instead, so the result is never infinity or NaN.
     */
    private val progressListener: (Int?) -> Unit = { time ->
        val duration = radioManager.getDuration() ?: 0L
        viewState.setTime((time ?: 0).toLong().formatTime())
        viewState.setProgress((time?.toFloat() ?: 0f) / (if (duration == 0L) 1L else duration).toFloat())
    }

    /**
     * A null duration is shown as the formatted 0.
     */
    private val durationListener: (Int?) -> Unit = { duration -> viewState.setDuration((duration ?: 0).toLong().formatTime()) }

    init {
        // Must run first, because every lateinit field used below throws until it is injected.
        MuzApp.component.inject(this)
        // The screen opens on the first tab.
        viewState.onTabClick(MainTabs.CHARTS.ordinal)
        // Each of these four registrations is undone in onDestroy; keep the two lists in step.
        radioManager.addTrackChangeListener(this)
        radioManager.addTrackStateListener(playStateListener)
        radioManager.setProgressListener(progressListener)
        radioManager.setDurationListener(durationListener)
        // A track chosen before this presenter existed is shown at once. The position passed is 0
        // because onTrackSelected does not read it.
        radioManager.currentTrack?.let { onTrackSelected(0, it) }
        // Runs in the background; until it finishes, getLiveStreamVideo returns the empty Video.
        loadLiveStream()
    }

    override fun onDestroy() {
        // RadioManager is shared, so without these removals it would keep calling a destroyed
        // presenter.
        radioManager.removeTrackChangeListener(this)
        radioManager.removeTrackStateListener(playStateListener)
        radioManager.removeProgressListener(progressListener)
        radioManager.removeDurationListener(durationListener)
        super.onDestroy()
    }

    override fun onTrackSelected(position: Int, track: RtRadioTrackItem) {
        // Null titles are shown as empty text rather than left stale.
        viewState.setStarName(track.star_title ?: "")
        viewState.setTrackName(track.track_title ?: "")
        track.preview?.let { viewState.setTrackImage(it) }
        val nextTrack = radioManager.getNextTrack()
        // The "Star • Track" text is shown only when both names of the next track are known;
        // otherwise it is empty.
        viewState.setNextTrackText(if (nextTrack?.star_title != null && nextTrack.track_title != null) nextTrack.star_title + " • " + nextTrack.track_title else "")
        // currentTrack may have just become non-null, which can unhide the panel.
        showPlayState()
    }

    /** TV_PROGRAM has no branch in the fragment's tab switch, so its screen is shown from here. */
    fun showTab(index: Int) {
        viewState.onTabClick(index)
        // index must be a valid MainTabs ordinal, or values()[index] throws.
        if (MainTabs.values()[index] == MainTabs.TV_PROGRAM) viewState.showTvProgram()
    }

    fun openRadio() {
        viewState.showRadio()
    }

    fun isRadioPlaying(): Boolean = radioManager.isPlaying()

    /** Starts the current track, or the playlist from its saved position when nothing was chosen yet. */
    fun playRadio() {
        if (radioManager.currentTrack != null) radioManager.play()
        else radioManager.clearAndLoadData { }
    }

    fun pauseRadio() {
        radioManager.pause()
    }

    fun nextRadioTrack() {
        radioManager.nextTrack()
    }

    fun setRadioFullscreen(fullscreen: Boolean) {
        // Each of these setters stores its flag, then recomputes the panel from all the flags.
        radioFullscreen = fullscreen
        showPlayState()
    }

    fun setTabbarVisible(visible: Boolean) {
        tabbarVisible = visible
        showPlayState()
    }

    fun setFullscreenMode(fullscreen: Boolean) {
        fullscreenMode = fullscreen
        showPlayState()
    }

    /**
     * Has no title until loadLiveTitle succeeds, and stays empty if OnlineRequest fails.
     */
    fun getLiveStreamVideo(): Video = liveStream

    /** The panel hides while the radio screen is open, in fullscreen, and until a track is chosen. */
    private fun showPlayState() {
        // Any one condition hides the panel. For example, with the radio screen closed, no
        // fullscreen and a track chosen, the panel shows.
        val hidden = radioFullscreen || fullscreenMode || radioManager.currentTrack == null
        // tabbarVisible is passed on as it is and does not decide hidden.
        viewState.setPlayState(playState, hidden, tabbarVisible)
    }

    private fun loadLiveStream() {
        // Only onSuccess is overridden here, so a failed request leaves liveStream as it was.
        networkExecutor.execute(OnlineRequest(), object : AbstractRequestListener<OnlineResponse>() {
            override fun onSuccess(successResponse: OnlineResponse) {
                // A null item keeps the empty stream and skips the title request.
                successResponse.item?.let {
                    liveStream = Video(id = it.id, entity_type_id = it.entity_type_id, topic_id = it.topic_id,
                            comments_count = it.comments_count, renritec_id = it.renritec_id)
                    // Chained after the assignment, so the title is copied onto this new stream.
                    loadLiveTitle()
                }
            }
        })
    }

    /** The stream has no title of its own: the live screen shows the programme on air. */
    private fun loadLiveTitle() {
        // The current time asks the guide for the schedule around now.
        networkExecutor.execute(RtTvGuideRequest(endpoint, System.currentTimeMillis()), object : AbstractRequestListener<RtTvGuideResponse>() {
            override fun onSuccess(successResponse: RtTvGuideResponse) {
                // Takes the first entry whose onair is "1". If there is none, or no schedule, the
                // title becomes null; copy keeps the ids.
                liveStream = liveStream.copy(title = successResponse.schedule?.firstOrNull { it.onair == "1" }?.title)
            }
        })
    }
}
