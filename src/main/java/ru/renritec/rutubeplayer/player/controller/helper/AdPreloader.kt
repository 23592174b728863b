/*
 * Loads the VAST chain for one ad ahead of time and passes the result to onFinished only after two
 * things have happened, in either order: the load has completed and callListenerWhenReady has been
 * called. preload sends a single request per instance, tagged with requestGroupId so
 * cancelRequests can drop it. listenerCalledCount and lastCallMillis count and timestamp
 * deliveries. Instances sort by their RtAd, which filterByTypeAndSort uses.
 */
package ru.renritec.rutubeplayer.player.controller.helper

import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeapi.network.vast.VastRequest
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeapi.network.vast.VastResponse
import ru.renritec.rutubeplayer.model.ads.RtAd

class AdPreloader(
    val ad: RtAd,
    private val vastRequester: VastRequester,
    private val maxCallCount: Int,
    private val requestGroupId: String,
    private val urlTemplateParser: IUrlTemplateParser,
) : Comparable<AdPreloader> {
    var videoProgressWhenTriggered = 0
    private var isPreloadStarted: Boolean = false
    private var isLoaded: Boolean = false
    private var vastResponses: List<VastResponse> = emptyList()
    private var stats: VastRequester.VastReqStats? = null
    private var allowFinish: Boolean = false
    var onFinished: ((RtAd, List<VastResponse>, VastRequester.VastReqStats) -> Unit)? =
        null
    var listenerCalledCount = 0
        private set
    private var lastCallMillis: Long? = null

    fun callListenerWhenReady() {
        allowFinish = true
        canCallListener()
    }

    fun preload() {
        if (isPreloadStarted) return
        isPreloadStarted = true
        val vastRequest = VastRequest(
            urlTemplateParser.parseTemplate(ad.url),
            requestGroupId
        )
        // The timeout passed is xmlTimeout multiplied by 1000 and truncated to Int.
        vastRequester.loadAd(vastRequest,
            object : VastRequester.VastReqListener {
                override fun onVastLoaded(
                    responses: List<VastResponse>,
                    stats: VastRequester.VastReqStats
                ) {
                    isLoaded = true
                    vastResponses = responses
                    this@AdPreloader.stats = stats
                    canCallListener()
                }
            },
            (ad.xmlTimeout * 1000).toInt()
        )
    }

    private fun canCallListener() {
        // Every call after loading delivers again until maxCallCount is reached; a maxCallCount of
        // 0 or less sets no limit.
        if (allowFinish && isLoaded && !isFinished() && !isMaxCallCountReached()) {
            lastCallMillis = System.currentTimeMillis()
            listenerCalledCount++
            onFinished?.invoke(ad, vastResponses, stats!!)
        }
    }

    fun cancelRequests() {
        vastRequester.networkExecutor.cancelRequestGroup(requestGroupId)
    }

    override fun compareTo(other: AdPreloader): Int = ad.compareTo(other.ad)

    private fun isMaxCallCountReached(): Boolean = maxCallCount > 0 && listenerCalledCount >= maxCallCount

    /**
     * True only when the cap is reached and the last delivery happened after afterTs. With no cap
     * it is never true.
     */
    fun isFinished(afterTs: Long = 0): Boolean {
        return isMaxCallCountReached() && lastCallMillis?.let { it > afterTs } == true
    }
}

fun List<AdPreloader>.filterByTypeAndSort(type: RtAdType): List<AdPreloader> {
    val filtered = this.filter { it.ad.type == type }
        .sortedBy { it }
    return filtered
}
