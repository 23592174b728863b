/*
 * Sends VAST tracking pixels for ad lifecycle events across a chain of VAST documents, where the
 * last entry supplies the inline ad and each entry may add wrapper pixels. Each public method
 * picks URLs by tracking event name, impression, click, error or extension type, and hands each
 * URL to the executor as a PixelRequest. Inline creative-level pixels come only from the creative
 * at selectedCreativeIndex, while wrappers contribute from all their creatives.
 */
package ru.renritec.rutubeapi.network.vast

import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.vast.model.VastRoot
import ru.renritec.rutubeapi.network.vast.model.VastTrackingEvent

class VastEventTracker(
    private val executor: RtNetworkExecutor,
    private val vasts: List<VastRoot>,
    private val logger: ((message: String) -> Unit)? = null,
    private val selectedCreativeIndex: Int
) {
    fun onErrorLoading() {
        // Only the last document's inline errors are sent, not wrapper errors; vasts.last() throws
        // on an empty list, so this method needs at least one document.
        loadPixels(vasts.last().vastInlineAd?.errors) //отправка пикселей ошибки
        vasts.last().vastInlineAd?.errors?.forEach { logger?.invoke("ERROR $it") }
    }

    fun onClick(callAddClickExtension: Boolean) {
        if (callAddClickExtension) callExtensionsPixel("addClick")
        // An out-of-range selectedCreativeIndex yields null here, so no inline click pixels are
        // sent, while wrapper clicks still are.
        vasts.last().vastInlineAd?.creatives?.getOrNull(selectedCreativeIndex)?.clickTracking?.forEach {
            logger?.invoke("VIDEO_CLICKS $it")
            loadPixel(it)
        }
        vasts
            .map { it.wrapper?.creatives?.flatMap { creative -> creative.clickTracking } ?: listOf() }
            .flatten()
            .forEach {
                logger?.invoke("WRAPPER VIDEO_CLICKS $it")
                loadPixel(it)
            }
    }

    fun onSkip() {
        callEvents(VastEvents.close)
        callExtensionsPixel("skipAd")
    }

    fun onFullscreen() {
        callEvents(VastEvents.fullscreen)
    }

    fun onExitFullscreen() {
        callEvents(VastEvents.exitFullscreen)
    }

    fun onAdStarted() {
        callEvents(VastEvents.start)
    }

    fun adResumed() {
        callEvents(VastEvents.resume)
    }

    fun adPaused() {
        callEvents(VastEvents.pause)
    }

    fun onAdFirstQuartile() {
        callEvents(VastEvents.firstQuartile)
    }

    fun onAdMidpoint() {
        callEvents(VastEvents.midpoint)
    }

    fun onAdThirdQuartile() {
        callEvents(VastEvents.thirdQuartile)
    }

    fun onAdComplete() {
        callEvents(VastEvents.complete)
    }

    fun onAdImpression() {
        //отправка ивента trackingEvents
        callEvents(VastEvents.creativeView)

        // Impression pixels come from the last document's inline ad, then from the wrapper of
        // every document.
        val list = vasts.last().vastInlineAd?.impressions
        loadPixels(list)

        val wrapperList = ArrayList<String>()
        vasts.forEach {
            val impressions = it.wrapper?.impressions ?: ArrayList()
            wrapperList.addAll(impressions)
        }
        wrapperList.forEach { loadPixel(it) }
    }

    fun onAudioVolumeChanged(volume: Int) {
        // Zero means mute and every other value, including negatives, means unmute; an event is
        // sent on each call, not only when the state changes.
        if (volume == 0) {
            callEvents(VastEvents.mute)
        } else {
            callEvents(VastEvents.unmute)
        }
    }

    private fun loadPixel(url: String?) {
        if (url == null) {
            return
        }
        executor.execute(PixelRequest(url))
    }

    private fun loadPixels(urls: List<String?>?) {
        if (urls == null) {
            return
        }
        urls.forEach {
            loadPixel(it)
        }
    }

    private fun callEvents(event: VastEvents) {
        val list = ArrayList<VastTrackingEvent>()
        val trackingEvents = vasts.flatMap { it.wrapper?.creatives ?: listOf() }
            .flatMap { creative -> creative.trackingEvents }
        // Wrapper events are added before inline ones; matching compares the enum constant's name
        // with the type string, so constant spelling must equal the VAST event names exactly.
        list.addAll(trackingEvents.filter { it.type == event.name })

        vasts.lastOrNull()?.vastInlineAd?.creatives?.getOrNull(selectedCreativeIndex)?.trackingEvents?.filter {
            it.type == event.name
        }?.let {
            list.addAll(it)
        }
        list.forEach {
            logger?.invoke("TRACKING_EVENT '${event.name}' ${it.url}")
            loadPixel(it.url)
        }
    }

    private enum class VastEvents {
        creativeView,
        mute,
        unmute,
        pause,
        resume,
        rewind,
        start,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        expand,
        collapse,
        fullscreen,
        exitFullscreen,
        acceptInvitation,
        close
    }

    private fun callExtensionsPixel(name: String) {
        // Extension content is requested as a pixel URL; e.g. for "skipAd", matching extensions
        // from the inline ad and from every wrapper are all sent.
        loadPixels(vasts.last().vastInlineAd?.extensions?.filter { it.type == name }?.map { it.content })
        loadPixels(vasts.flatMap { it.wrapper?.extensions?.filter { ex -> ex.type == name } ?: emptyList() }.map { it.content })
    }
}
