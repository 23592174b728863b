/*
 * Turns the playback state changes of the radio, YouTube and Renritec players into start and
 * finish analytics events. Each player keeps its own last seen state. Entering playing from a
 * stopped, paused or unknown state sends a timed start event. Leaving playing sends the finish
 * event with the same name. Callers must report every change in order, because a missed change
 * leaves the stored state stale.
 */
package com.norrenor.model.analytics

import com.norrenor.model.PlayState
import com.norrenor.ui.fragment.player.sdk.RenritecState
import com.norrenor.youtube.YouTubePlaybackState

class DurationAnalyticsLogger(private val analyticsManager: AnalyticsManager, private val isEnabled: Boolean) {

    /**
     * Starts as UNKNOWN, so the first PLAY reported counts as a start.
     */
    private var previousRadioState: PlayState = PlayState.UNKNOWN
    fun onRadioStateChanged(radioState: PlayState) {
        if(!isEnabled) return
        when(radioState) {
            PlayState.UNKNOWN -> {
                if(previousRadioState == PlayState.PLAY) {
                    analyticsManager.finishTimedEvent(AE_PLAY_RADIO)
                }
            }
            PlayState.PLAY -> {
                // Repeated PLAY reports send nothing. For example, PLAY, LOAD, PLAY sends only one
                // start, because LOAD is never stored.
                if((previousRadioState == PlayState.UNKNOWN) || (previousRadioState == PlayState.PAUSE)) {
                    analyticsManager.sendEvent(AEvent(AE_PLAY_RADIO), true)
                }
            }
            PlayState.PAUSE -> {
                if(previousRadioState == PlayState.PLAY) {
                    analyticsManager.finishTimedEvent(AE_PLAY_RADIO)
                }
            }
            // Loading is transient and is not kept as the previous state.
            PlayState.LOAD -> return

        }
        previousRadioState = radioState
    }

    private var previousYouTubeState: YouTubePlaybackState = YouTubePlaybackState.STOPPED

    fun onYouTubeStateChanged(youtubeState: YouTubePlaybackState) {
        if(!isEnabled) return
        when(youtubeState) {
            YouTubePlaybackState.PLAYING -> {
                if((previousYouTubeState == YouTubePlaybackState.STOPPED) || (previousYouTubeState == YouTubePlaybackState.PAUSED)) {
                    analyticsManager.sendEvent(AEvent(AE_PLAY_YOUTUBE), true)
                }
            }
            // STOPPED and PAUSED both close a session that was playing. Going from PAUSED to
            // STOPPED sends nothing, because the finish was already sent on pause.
            YouTubePlaybackState.STOPPED -> {
                if(previousYouTubeState == YouTubePlaybackState.PLAYING) {
                    analyticsManager.finishTimedEvent(AE_PLAY_YOUTUBE)
                }
            }
            YouTubePlaybackState.PAUSED -> {
                if(previousYouTubeState == YouTubePlaybackState.PLAYING) {
                    analyticsManager.finishTimedEvent(AE_PLAY_YOUTUBE)
                }
            }
        }
        previousYouTubeState = youtubeState
    }

    /**
     * Follows the same start and finish rules as YouTube. The state is kept separately, so
     * sessions of different players never affect each other.
     */
    private var previousRenritecState: RenritecState = RenritecState.STOPPED

    fun onRenritecStateChanged(renritecState: RenritecState) {
        if(!isEnabled) return
        when(renritecState) {
            RenritecState.PLAYING -> {
                if((previousRenritecState == RenritecState.STOPPED) || (previousRenritecState == RenritecState.PAUSED)) {
                    analyticsManager.sendEvent(AEvent(AE_PLAY_RENRITEC), true)
                }
            }
            RenritecState.STOPPED -> {
                if(previousRenritecState == RenritecState.PLAYING)
                    analyticsManager.finishTimedEvent(AE_PLAY_RENRITEC)
            }
            RenritecState.PAUSED -> {
                if(previousRenritecState == RenritecState.PLAYING)
                    analyticsManager.finishTimedEvent(AE_PLAY_RENRITEC)
            }
        }
        previousRenritecState = renritecState
    }
}
