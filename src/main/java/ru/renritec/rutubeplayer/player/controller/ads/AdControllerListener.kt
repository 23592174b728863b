package ru.renritec.rutubeplayer.player.controller.ads

import ru.renritec.rutubeapi.network.vast.IVastAdEvents

/**
 * What an ad controller reports to the ads controller besides the VAST playback events.
 */
interface AdControllerListener : IVastAdEvents {
    fun onAdStarted()
    fun onAdFinished(playError: Exception?)
    fun goToUrl(url: String)
    fun onDurationLeftChanged(millis: Long)
}
