/*
 * Wraps a single ExoPlayer that streams HLS (m3u8) video onto a given SurfaceView and remembers
 * which video id is loaded. create must run before the other calls take effect, since each of them
 * does nothing while no player exists. destroy releases the player and clears the id, after which
 * create builds a fresh one.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.norrenor.application.MuzApp
import javax.inject.Inject

class MySongPlayer {

    @Inject
    lateinit var context: Context

    private var currentVideoId: String? = null
    private var exoPlayer: SimpleExoPlayer? = null


    init {
        // Fills context through the app's injection component, so it is set from construction on.
        MuzApp.component.inject(this)
    }


    /**
     * Keeps a player that already exists, so a fragment made again (its presenter kept) reuses it.
     */
    fun create() {
        if (exoPlayer == null) exoPlayer = SimpleExoPlayer.Builder(context).build()
    }


    fun destroy() {
        exoPlayer?.apply {
            stop(true)
            release()
        }
        exoPlayer = null
        currentVideoId = null
    }


    fun setupSurface(surface: SurfaceView) {
        exoPlayer?.setVideoSurfaceView(surface)
    }


    fun prepare(videoId: String, m3u8Url: String) {
        exoPlayer?.let {
            it.stop()
            it.prepare(createMediaSource(m3u8Url))
            // The id is set only when a player exists, so currentVideoId stays null without one.
            currentVideoId = videoId
        }
    }


    fun play() {
        exoPlayer?.playWhenReady = true
    }


    fun pause() {
        exoPlayer?.playWhenReady = false
    }


    fun stop() {
        exoPlayer?.stop()
        currentVideoId = null
    }


    fun isPlaying(): Boolean {
        // Reports the play request, not actual rendering, so it is true while buffering after
        // play().
        return exoPlayer?.playWhenReady ?: false
    }


    fun currentVideoId(): String? {
        return currentVideoId
    }


    private fun createMediaSource(m3u8Link: String): MediaSource {
        return HlsMediaSource.Factory(
            DefaultHlsDataSourceFactory(
                DefaultHttpDataSourceFactory("songbox-karaoke")
            )
        ).createMediaSource(Uri.parse(m3u8Link))
    }
}
