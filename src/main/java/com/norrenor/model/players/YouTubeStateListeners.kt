/*
 * Callbacks for YouTube play, pause and close events, implemented by PlayersManager.
 */
package com.norrenor.model.players

interface YouTubeStateListeners {
    fun onYouTubePlay()
    fun onYouTubePause()
    fun onYouTubeClosed()
}
