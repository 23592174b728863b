/*
 * Plays media from a URL with a MediaPlayer and reports its lifecycle to a PlaybackInfoListener.
 * initAndPlay builds, prepares and starts the player, then starts a background scheduler. Each
 * scheduler tick posts a position read to the main thread. Completion and destroy shut that
 * scheduler down. pause and resume act only when the current playing state allows it. destroy
 * releases the player, so a later initAndPlay starts from a fresh instance.
 */
package com.norrenor.ui.fragment.karaoke.sing

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class KaraokePlayer(context: Context, private val listener: PlaybackInfoListener) {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * The application context is kept instead of the caller's context, so the player does not hold
     * on to that context.
     */
    private val appContext = context.applicationContext
    private var executor: ScheduledExecutorService? = null
    internal val mainHandler = Handler(Looper.getMainLooper())
    private var isPlaying = false

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying ?: false

    fun initAndPlay(url: String) {
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(player: MediaPlayer?) {
                stopUpdatingCallbackWithPosition()
                listener.completed()
            }
        })
        mediaPlayer!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                listener.error()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true
            }
        })
        val videoUri = Uri.parse(url)
        mediaPlayer!!.setDataSource(appContext, videoUri)
        // prepare() is synchronous and blocks the calling thread until the source is ready; the
        // duration read after it is in milliseconds.
        mediaPlayer!!.prepare()
        mediaPlayer!!.start()
        val duration = mediaPlayer?.duration ?: 0
        listener.started(duration)
        startUpdatingCallbackWithPosition()
    }

    fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
            listener.paused()
        }
    }

    fun resume() {
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
            listener.resumed()
        }
    }

    fun destroy() {
        stopUpdatingCallbackWithPosition()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    // Polls the playback position every 10 ms and reports it on the main thread
    private fun startUpdatingCallbackWithPosition() {
        executor = Executors.newSingleThreadScheduledExecutor()
        // Ticks run on the executor thread, so each one posts to mainHandler, and updateProgress
        // touches the player and listener only on the main thread.
        executor!!.scheduleAtFixedRate(Runnable {
            mainHandler.post { updateProgress() }
        }, 1, 10, TimeUnit.MILLISECONDS)
    }

    private fun stopUpdatingCallbackWithPosition() {
        if (executor != null) {
            executor!!.shutdownNow()
            executor = null
        }
    }

    internal fun updateProgress() {
        // A paused or released player reports nothing, so the reported progress freezes until
        // resume.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            var position = mediaPlayer?.currentPosition ?: 0
            listener.progressChanged(position)
        }
    }

    interface PlaybackInfoListener {

        fun started(duration : Int)

        fun progressChanged(mills: Int)

        fun paused()

        fun resumed()

        fun completed()

        fun error()
    }

}
