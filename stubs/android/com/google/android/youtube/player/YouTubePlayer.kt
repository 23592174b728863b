// Stand-in for the YouTube Android Player API's YouTubePlayer and its nested listeners and enum: a
// plain player that plays nothing. It records the loaded video id and the play/pause state and calls
// the playback listener plainly.
package com.google.android.youtube.player

class YouTubePlayer internal constructor() {

    /** Something that can initialize a player (the player fragment). */
    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }

    interface PlaybackEventListener {
        fun onPlaying()

        fun onPaused()

        fun onStopped()

        fun onBuffering(isBuffering: Boolean)

        fun onSeekTo(newPositionMillis: Int)
    }

    interface OnFullscreenListener {
        fun onFullscreen(isFullscreen: Boolean)
    }

    enum class PlayerStyle {
        DEFAULT
    }

    /** The id last given to loadVideo. */
    var videoId: String? = null
        private set

    var isPlaying: Boolean = false
        private set

    private var playbackEventListener: PlaybackEventListener? = null

    /** There are no controls to style here. */
    fun setPlayerStyle(style: PlayerStyle) {}

    fun setPlaybackEventListener(listener: PlaybackEventListener?) {
        playbackEventListener = listener
    }

    /** Records the id and starts "playing" it; a null id is recorded and nothing plays. */
    fun loadVideo(videoId: String?) {
        this.videoId = videoId
        if (videoId != null) {
            isPlaying = true
            playbackEventListener?.onPlaying()
        }
    }

    fun pause() {
        if (isPlaying) {
            isPlaying = false
            playbackEventListener?.onPaused()
        }
    }
}
