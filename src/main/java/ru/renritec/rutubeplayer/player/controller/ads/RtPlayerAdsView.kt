/*
 * Holds the ad controls a player view offers; MraidAdsController uses them to set the skip button
 * and the link, and to hide the playback and time-left controls.
 */
package ru.renritec.rutubeplayer.player.controller.ads

/**
 * The ad controls of the player's view.
 */
interface RtPlayerAdsView {
    fun setAdSkipSeconds(seconds: Int)
    /**
     * Takes null as well as a count of seconds.
     */
    fun setAdTimeLeft(seconds: Int?)
    fun setAdProgress(adProgress: Float, cacheProgress: Float)
    fun setAdSkipButtonVisible(closeAdButtonVisible: Boolean)
    fun setAdLinkVisible(canOpenLink: Boolean)
    fun setAdLinkText(text: String?)
    fun setAdPlaybackVisible(visible: Boolean)
    fun setAdTimeLeftVisible(visible: Boolean)
    fun requestWriteExternalStoragePermission()
}
