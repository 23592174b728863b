/*
 * Connects the radio screen to the shared RadioManager: it keeps the view's track titles, list,
 * play state, time and progress current, and forwards the playback buttons to the manager.
 * Construction injects the managers, pushes the manager's current state to the view, then
 * registers one track-change callback and three listeners. onDestroy removes all four
 * registrations. update shows cached items when a track is already chosen and reloads otherwise;
 * onTrackSelected refreshes the titles and next-track line on every track change.
 */
package com.norrenor.ui.fragment.radio

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.ITrackChangeListener
import com.norrenor.model.PlayState
import com.norrenor.model.RadioManager
import com.norrenor.model.VoteManager
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.utils.formatTime
import javax.inject.Inject

@InjectViewState
class RadioPresenter : MvpPresenter<RadioView>(), ITrackChangeListener {

    @Inject
    internal lateinit var context: Context

    @Inject
    lateinit var radioManager: RadioManager

    @Inject
    lateinit var voteManager: VoteManager

    /**
     * The listener lambdas live in fields so that onDestroy passes the very same instances to the
     * remove calls; a fresh lambda would not match the one registered.
     */
    private val playStateListener: (PlayState) -> Unit = { playState ->
        viewState.setPlayState(playState)
    }

    /**
     * Progress is time over duration as a Float, e.g. time 30000 with duration 120000 gives 0.25;
     * a null time counts as 0, and the divisor rule from init applies to a null or zero duration.
     */
    private val progressListener: (Int?) -> Unit = { time ->
        viewState.setTime((time ?: 0).toLong().formatTime())
        val duration = radioManager.getDuration() ?: 0L
        viewState.setProgress((time?.toFloat() ?: 0f) / (if (duration == 0L) 1.toLong() else duration).toFloat())
    }

    /**
     * A null duration is shown as a formatted 0 here, whereas init shows an empty string for it.
     */
    private val durationListener: (Int?) -> Unit = { duration ->
        viewState.setDuration((duration ?: 0).toLong().formatTime())
    }

    init {
        // Injection must come first, since every later step reads the lateinit managers, which
        // throw until they are set.
        MuzApp.component.inject(this)
        radioManager.addTrackChangeListener(this)
        viewState.setTime("")
        viewState.setDuration("")
        viewState.setPlayState(radioManager.getPlayState())
        viewState.setPlayState(radioManager.getPlayState())
        val duration = radioManager.getDuration() ?: 0L
        val time = radioManager.getTime() ?: 0L
        viewState.setTime(time.formatTime())
        // an unknown duration of 0 is divided as 1 to avoid division by zero
        viewState.setProgress(time / (if (duration == 0L) 1.toLong() else duration).toFloat())
        viewState.setDuration(if (radioManager.getDuration() != null) radioManager.getDuration()!!.formatTime() else "")
        // The listeners are attached only after the initial values are pushed, so later callbacks
        // overwrite those values rather than being overwritten by them.
        radioManager.addTrackStateListener(playStateListener)
        radioManager.setProgressListener(progressListener)
        radioManager.setDurationListener(durationListener)
    }

    override fun onDestroy() {
        // Each registration made in init is undone here, before super.onDestroy, so RadioManager
        // holds no reference to this presenter afterwards.
        radioManager.removeTrackChangeListener(this)
        radioManager.removeTrackStateListener(playStateListener)
        radioManager.removeProgressListener(progressListener)
        radioManager.removeDurationListener(durationListener)
        super.onDestroy()
    }

    fun onRefresh() {
        // A null result from the reload is shown as an empty list.
        radioManager.clearAndLoadData { resources ->
            viewState.setData(resources ?: ArrayList())
        }
    }

    /**
     * Shows the cached items while a track is chosen, otherwise reloads, which chooses and plays
     * one (the feed's prefetch loads items without choosing a track).
     */
    fun update() {
        val resources = radioManager.getItems()
        if (resources.isEmpty() || radioManager.currentTrack == null) {
            onRefresh()
        } else {
            viewState.setData(resources)

            val currentTrack = radioManager.currentTrack
            // currentTrack is copied to a local so the null check allows a smart cast, which a
            // property of another object does not get.
            if (currentTrack != null)
            {
                viewState.setStarName(currentTrack.star_title ?: "")
                viewState.setTrackName(currentTrack.track_title ?: "")
                viewState.scrollToTrack(currentTrack)
                val nextTrack = radioManager.getNextTrack()
                // The next-track line is shown only when both titles are present, e.g. "A • B"; if
                // either is missing it is blank.
                viewState.setNextTrackText(if (nextTrack?.star_title != null && nextTrack.track_title != null) nextTrack.star_title + " • " + nextTrack.track_title else "")
            }
        }
    }

    /**
     * The position argument is unused, and the next track comes from radioManager rather than from
     * this track.
     */
    override fun onTrackSelected(position: Int, track: RtRadioTrackItem)
    {
        viewState.setStarName(track.star_title ?: "")
        viewState.setTrackName(track.track_title ?: "")
        viewState.scrollToTrack(track)
        val nextTrack = radioManager.getNextTrack()
        viewState.setNextTrackText(if (nextTrack?.star_title != null && nextTrack.track_title != null) nextTrack.star_title + " • " + nextTrack.track_title else "")
    }

    /**
     * These controls only forward to RadioManager and touch no view state themselves; the view
     * changes arrive through the listeners registered in init.
     */
    fun seekToTrackPosition(progress: Float) {
        radioManager.seekToTrackPosition(progress)
    }

    fun stop() {
        radioManager.stop()
    }

    fun isPlaying(): Boolean {
        return radioManager.isPlaying()
    }

    fun pause() {
        radioManager.pause()
    }

    fun play() {
        radioManager.play()
    }

    fun previousTrack() {
        radioManager.previousTrack()
    }

    fun nextTrack() {
        radioManager.nextTrack()
    }
}
