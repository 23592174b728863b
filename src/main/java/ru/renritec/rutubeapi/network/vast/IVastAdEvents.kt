/*
 * Callbacks for ad playback progress, buffering progress and load errors.
 */
package ru.renritec.rutubeapi.network.vast

interface IVastAdEvents {
    fun onAdProgress(position: Long, duration: Long)
    fun onBufferingProgress(progress: Float)
    fun onErrorLoading(e: Exception?)
}
