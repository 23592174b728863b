/*
 * Shared control logic for a single ad. Subclasses supply play and stop. The base class turns
 * changes of isSuspended into VAST pause and resume events, handles clicks on the ad link and
 * finishes the ad on skip, all reported through vastEventTracker and adControllerListener.
 */
package ru.renritec.rutubeplayer.player.controller.ads

import com.norrenor.utils.Functions
import ru.renritec.rutubeapi.network.vast.VastEventTracker
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo

/**
 * Базовые методы управления показом рекламы
 */
abstract class BaseAdController(
    val adControllerListener: AdControllerListener,
    val vastEventTracker: VastEventTracker,
    val adPlayingInfo: AdPlayingInfo
) {

    /**
     * Флаг для управления паузой
     */
    var isSuspended: Boolean? = null
        set(value) {
            Functions.log("isSuspended $field -> $value")
            // Null and repeated values are ignored, so once set the flag never returns to null.
            // Starting from null, true calls pause and false calls resume.
            if (value == null || field == value) return
            if (field != true && value == true) {
                pause()
            } else if (field != false && value == false) {
                resume()
            }
            field = value
        }

    protected open fun pause() {
        vastEventTracker.adPaused()
    }

    protected open fun resume() {
        vastEventTracker.adResumed()
    }

    abstract fun play()
    abstract fun stop()

    open fun onLinkClick(): Boolean {
        if (adPlayingInfo.uiInfo?.canOpenLink == true) {
            vastEventTracker.onClick(true)
            // The click is tracked before the link is read. A null link returns false without
            // calling goToUrl.
            adControllerListener.goToUrl(adPlayingInfo.uiInfo.linkToGo?.trim() ?: return false)
            return true
        } else {
            return false
        }
    }

    /**
     * Stops playback first, then reports a normal finish with no error.
     */
    open fun onSkip() {
        stop()
        adControllerListener.onAdFinished(playError = null)
    }
}
