/*
 * Coordinates the radio, video, Renritec and YouTube players so that starting one pauses others.
 * Each callback object calls pause on the managers passed to the constructor, and the getters hand
 * those objects to whatever fires the events. Only the play callbacks act; every other event is
 * ignored.
 */
package com.norrenor.model.players

import com.norrenor.model.RadioManager

class PlayersManager(
    private val radioManager: RadioManager,
    private val videoManager: VideoManager,
    private val youtubeManager: YoutubeManager,
) {

    private var radioListeners: RadioStateListeners =
        object : RadioStateListeners {
            // Radio play pauses YouTube and every VideoFragment player reachable through
            // videoManager; Renritec is not paused here.
            override fun onRadioPlay() {
                youtubeManager.pause()
                videoManager.pause()
            }

            override fun onRadioClosed() {}

            override fun onRadioMinimized() {

            }

            override fun onRadioOpen() {
            }

            override fun onRadioPause() {
            }

            override fun onRadioStop() {

            }


        }

    var renritecListeners: RenritecStateListeners =
        object : RenritecStateListeners {
            // Starting Renritec pauses YouTube and the radio.
            override fun onRenritecPlay() {
                youtubeManager.pause()
                radioManager.pause()
            }

            override fun onRenritecClosed() {

            }

            override fun onRenritecPause() {

            }
        }

    var youTubeListeners: YouTubeStateListeners =
        object : YouTubeStateListeners {
            // YouTube play pauses only the radio; video and Renritec are not paused here.
            override fun onYouTubePlay() {
                radioManager.pause()
            }

            override fun onYouTubeClosed() {
            }

            override fun onYouTubePause() {
            }
        }

    /**
     * Each getter returns the same stored object on every call.
     */
    fun getRadioCallback(): RadioStateListeners = radioListeners

    /**
     * Returns the Renritec listeners.
     */
    fun getPlayerCallback(): RenritecStateListeners = renritecListeners

    fun getYouTubeCallback(): YouTubeStateListeners = youTubeListeners

}
