/*
 * Plays one radio track at a time through a MediaPlayer and reports state, duration and position
 * to registered listener lists. setTrack is the entry point. When the item has no file, it first
 * fetches the full item over the network; play() then builds a player and prepares it
 * asynchronously. playState (UNKNOWN, LOAD, PLAY, PAUSE) decides what play, pause and stop do. A
 * Handler loop restarted by setTrack polls the position each second until stop() cancels it.
 */
package com.norrenor.model

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.chart.RtChartResponse
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.network.request.radio.RtTrackRequest
import com.norrenor.network.request.radio.RtTrackResponse
import com.norrenor.utils.Functions
import com.norrenor.utils.log

class TrackManager(val context: Context,
                   var endpoint: Endpoint,
                   val networkExecutor: RtNetworkExecutor,
                   val analyticsManager: AnalyticsManager) {

    private var isErrorResponse: Boolean? = null
    private val handler = Handler()

    private var currentRequestId: Long? = null

    private var track: RtRadioTrackItem? = null

    private var lastSuccessResponse: RtChartResponse? = null

    /**
     * Status code of the latest track request, set on success and on error; it is null when an
     * error arrived without a response.
     */
    @Volatile
    var lastResponseCode: Int? = null
        private set

    private var mediaPlayer: MediaPlayer? = null

    private var playState = PlayState.UNKNOWN

    /**
     * True when the last setTrack call changed the track id; it is read after an asynchronous load
     * to decide whether playback restarts.
     */
    private var newTrack = false
    /**
     * Last polled playback position in milliseconds. It is null for a fresh track; otherwise it is
     * the resume point when a new player is prepared.
     */
    var time: Int? = null

    var trackDuration: Int? = null

    /**
     * Listeners are called in insertion order, and removal only works when the same function
     * instance is passed back.
     */
    private var onCompletionListener = ArrayList<() -> Unit>()
    private var onDurationListener = ArrayList<(Int?) -> Unit>()
    private var playStateListener = ArrayList<(PlayState) -> Unit>()
    private var onTimeListener = ArrayList<(Int?) -> Unit>()
    fun getPlayState() = playState
    fun getTimeLong() = time?.toLong()
    fun getDuration() = trackDuration?.toLong()

    fun isPlaying() = playState == PlayState.PLAY

    fun setTrack(track: RtRadioTrackItem) {
        // Cancelling pending callbacks before showTime() keeps a single polling loop running.
        handler.removeCallbacksAndMessages(null)
        showTime()
        // Ids are compared, so setting the same track again keeps its saved time and does not
        // restart playback; a null current track counts as new.
        newTrack = this.track?.id != track.id
        if (newTrack) {
            time = null
        }
        this.track = track
        if (TextUtils.isEmpty(track.file)) {
            // Inside this callback the parameter shadows the field, so this.newTrack below is the
            // flag computed above.
            load { newTrack ->
                if (newTrack != null) {
                    this.track = newTrack
                } else {
                    this.track?.file = "https://media.example/audio/a/4/a4ddf458075ab23a71eeb16d16e09f09.mp3"
                }
                if (this.newTrack) {
                    playState = PlayState.UNKNOWN
                    play()
                }
            }
        } else {
            if (newTrack) {
                playState = PlayState.UNKNOWN
                play()
            }
        }
    }

    /**
     * Sends a track request and passes the fetched item to onFinish, or null on error or cancel.
     */
    private fun load(onFinish: (RtRadioTrackItem?) -> Unit) {
        // Track the request is sent for, compared by identity when the result arrives.
        val requestTrack = track

        analyticsManager.sendEvent(AEvent("Request sent hit-online", "Method" to "Get"))

        currentRequestId = networkExecutor.execute(RtTrackRequest(endpoint, track), object : AbstractRequestListener<RtTrackResponse>() {
            override fun onSuccess(successResponse: RtTrackResponse) {
                analyticsManager.sendEvent(AEvent("Request success hit-online", "Method" to "Get"))
                // Ignore the result if another track was set while the request was running
                if (track !== requestTrack) {
                    Functions.log("request spam")
                    return
                }

                lastResponseCode = successResponse.statusCode
                val result = successResponse.item
                onFinish.invoke(result)
            }

            override fun onError(response: RtTrackResponse?) {
                if (response != null) {
                    val map = mapOf("Method" to "Get", "Code" to response.statusCode.toString())
                    analyticsManager.sendEvent(AEvent("Request error hit-online", null, map))
                }
                lastResponseCode = response?.statusCode
                onFinish.invoke(null)
            }

            override fun onCancel() {
                onFinish.invoke(null)
            }

            override fun onAfterRequest(response: RtTrackResponse?) {
                isErrorResponse = response != null && !response.isSuccess()
            }
        }, null)
    }

    /**
     * Moves playback forward from the current playState; it never restarts a player that is
     * loading or playing.
     */
    fun play() {

        if (playState == PlayState.PLAY || playState == PlayState.LOAD) return
        // Resuming reuses the existing player and reports state and duration again.
        if (playState == PlayState.PAUSE) {
            playState = PlayState.PLAY
            mediaPlayer?.start()
            playStateListener.forEach { it(playState) }
            trackDuration = mediaPlayer?.duration
            onDurationListener.forEach { it(trackDuration) }
            return
        }
        // Only UNKNOWN leads to building a fresh player; any other state returns here.
        if (playState != PlayState.UNKNOWN) return
        // LOAD is set before preparing, so calls made while preparing return at the first check.
        playState = PlayState.LOAD
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
            }
            mediaPlayer = null
        }

        val stringUrl = track?.file ?: return

        mediaPlayer = MediaPlayer()
        val uri = Uri.parse(stringUrl)
        mediaPlayer?.setDataSource(context, uri)
        mediaPlayer?.isLooping = false
        // prepareAsync returns at once; playback starts in the prepared listener below.
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener {
            playState = PlayState.PLAY
            // Restarting the same track seeks to the last polled position, e.g. time 42000 resumes
            // at 42 s.
            time?.let { t -> it.seekTo(t) }
            it.start()
            playStateListener.forEach { it(playState) }
            trackDuration = it.duration
            onDurationListener.forEach { it(trackDuration) }
        }
        mediaPlayer?.setOnCompletionListener {
            onCompletionListener.forEach { it() }
        }
        // Returning true marks the error as handled. The identity check leaves a newer player
        // alone, and UNKNOWN lets play() build a new one.
        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            log("what = $what" + "extra = $extra")
            mp.release()
            if (mediaPlayer === mp) mediaPlayer = null
            playState = PlayState.UNKNOWN
            playStateListener.forEach { it(playState) }
            true
        }
    }

    fun pause() {
        if (playState == PlayState.PLAY) {
            playState = PlayState.PAUSE
            mediaPlayer?.pause()
            playStateListener.forEach { it(playState) }
        }

    }

    /**
     * Clears the saved position so the next play starts from zero, releases the player and ends
     * the polling loop.
     */
    fun stop() {
        time = null
        if (playState != PlayState.UNKNOWN) {
            playState = PlayState.UNKNOWN
            playStateListener.forEach { it(playState) }
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
        handler.removeCallbacksAndMessages(null)
    }

    fun setDurationListener(onDurationListener: (Int?) -> Unit) {
        this.onDurationListener.add(onDurationListener)
    }

    fun setOnCompletionListener(onCompletitionListener: () -> Unit) {
        this.onCompletionListener.add(onCompletitionListener)
    }

    fun setProgressListener(onProgress: (Int?) -> Unit) {
        this.onTimeListener.add(onProgress)
    }

    fun removeDurationListener(onDurationListener: (Int?) -> Unit) {
        this.onDurationListener.remove(onDurationListener)
    }

    fun removeProgressListener(onProgress: (Int?) -> Unit) {
        this.onTimeListener.remove(onProgress)
    }

    /**
     * Each second it records the position while playing, sends it (possibly null) to progress
     * listeners, then posts itself again. Only removeCallbacksAndMessages ends the loop.
     */
    private fun showTime() {

        val runnable = Runnable {
            if (playState == PlayState.PLAY) {
                time = mediaPlayer?.currentPosition
            }
            onTimeListener.forEach { it(time) }
            showTime()
        }
        handler.postDelayed(runnable, 1 * 1000)
    }

    /**
     * position is a fraction of the duration, so 0.25 of 200000 ms seeks to 50000 ms; without a
     * player nothing happens.
     */
    fun seekToTrackPosition(position: Float) {

        // SEEK_CLOSEST, available from API 26, seeks to the exact position rather than a nearby
        // sync point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer?.seekTo(((mediaPlayer?.duration ?: 0) * position).toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mediaPlayer?.seekTo(((mediaPlayer?.duration ?: 0) * position).toInt())
        }
    }

    /**
     * Every registered listener, not only the new one, gets the current state at once.
     */
    fun addTrackStateListener(playStateListener: (PlayState) -> Unit) {
        this.playStateListener.add(playStateListener)
        this.playStateListener.forEach { it(playState) }
    }

    fun removeTrackStateListener(playStateListener: (PlayState) -> Unit) {
        this.playStateListener.remove(playStateListener)
    }
}
