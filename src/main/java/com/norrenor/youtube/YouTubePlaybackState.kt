/*
 * Playback states that VideoFragment reports to the duration analytics logger.
 */
package com.norrenor.youtube

enum class YouTubePlaybackState {
    PLAYING,
    PAUSED,
    STOPPED
}
