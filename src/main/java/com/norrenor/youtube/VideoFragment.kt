/*
 * Hosts a YouTube player fragment that, once initialized, forwards playing, paused and stopped
 * events both to the duration analytics logger and to the players manager's YouTube callback.
 * Dependencies are injected at construction, and player initialization starts in onCreate. A video
 * id set before the player is ready is held and loaded when initialization succeeds; ids set
 * afterwards load immediately.
 */
package com.norrenor.youtube

import android.os.Bundle
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.DurationAnalyticsLogger
import com.norrenor.model.players.PlayersManager
import javax.inject.Inject

class VideoFragment : YouTubePlayerSupportFragment() {
    @Inject
    lateinit var playersManager: PlayersManager
    @Inject
    internal lateinit var durationAnalyticsLogger: DurationAnalyticsLogger
    private var videoId: String? = null
    /**
     * Stays null until initialization succeeds, and also if it fails.
     */
    internal var player: YouTubePlayer? = null

    /**
     * Injection runs in the constructor, so the injected fields are set before onCreate calls init
     * and before any playback callback uses them.
     */
    init {
        MuzApp.component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // Initialization completes later through this listener; until then player is null, so
        // setVideoId only stores the id and pause ends in its catch block.
        initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
                this@VideoFragment.player = player
                this@VideoFragment.player?.apply {
                    setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
                        override fun onPlaying() {
                            durationAnalyticsLogger.onYouTubeStateChanged(YouTubePlaybackState.PLAYING)
                            playersManager.getYouTubeCallback().onYouTubePlay()
                        }

                        override fun onPaused() {
                            durationAnalyticsLogger.onYouTubeStateChanged(YouTubePlaybackState.PAUSED)
                            playersManager.getYouTubeCallback().onYouTubePause()
                        }

                        override fun onStopped() {
                            durationAnalyticsLogger.onYouTubeStateChanged(YouTubePlaybackState.STOPPED)
                            playersManager.getYouTubeCallback().onYouTubeClosed()
                        }

                        override fun onBuffering(b: Boolean) {

                        }

                        override fun onSeekTo(i: Int) {

                        }
                    })
                    // Loads the id that setVideoId stored while the player was not ready; when no
                    // id was set, nothing is loaded.
                    videoId?.let { loadVideo(it) }
                }
            }

            override fun onInitializationFailure(arg0: YouTubePlayer.Provider, arg1: YouTubeInitializationResult) {
            }
        })
    }

    fun setVideoId(videoId: String?) {
        // A null id or the current id is ignored. Before the player is ready, the id is stored and
        // loads once initialization succeeds.
        if (videoId != null && videoId != this.videoId) {
            this.videoId = videoId
            player?.loadVideo(videoId)
        }
    }

    fun pause() {
        // Throws when the player is not yet initialized. The exception is printed.
        try {
            player!!.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
