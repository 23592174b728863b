package ru.renritec.rutubeplayer.player.controller.ads.vpaidjs

/**
 * Declares the VPAID ad callbacks as open methods that do nothing by default, so a subclass
 * overrides only the ones it needs. The callbacks cover ad lifecycle, playback quartiles, skip and
 * volume state, click-through, logging and errors. Value setters receive durations, remaining time
 * or skippable state as plain arguments.
 */
open class VpaidCallbacks {
    open fun adLog(message: String) = Unit
    open fun setAdDuration(value: Int) = Unit
    open fun setAdRemainingTime(value: Int) = Unit
    open fun setSkippableState(value: Boolean) = Unit
    open fun setAdVolume() = Unit
    open fun getAdLinearResult() = Unit
    open fun onAdLoaded() = Unit
    open fun onAdStarted() = Unit
    open fun onAdStopped() = Unit
    open fun onAdSkipped() = Unit
    open fun onAdSkippableStateChange() = Unit
    open fun onAdLinearChange() = Unit
    open fun onAdPlaying() = Unit
    open fun onAdPaused() = Unit
    open fun onAdUserClose() = Unit
    open fun onAdVolumeChange() = Unit
    open fun onAdImpression() = Unit
    open fun onAdVideoStart() = Unit
    open fun onAdVideoFirstQuartile() = Unit
    open fun onAdVideoMidpoint() = Unit
    open fun onAdVideoThirdQuartile() = Unit
    open fun onAdVideoComplete() = Unit
    /**
     * Any of the three click-through values may be null, so an override must cope with a missing
     * url, id or playerHandles.
     */
    open fun onAdClickThru(url: String?, id: String?, playerHandles: String?) = Unit
    open fun onAdInteraction() = Unit
    open fun onAdCriticalError(message: String) = Unit
    open fun onWrapperReady() = Unit
    open fun onDurationChanged(duration: String) = Unit
}
