/*
 * Holds one parsed ad slot from the advert options; slots sort by index through compareTo.
 */
package ru.renritec.rutubeplayer.model.ads

import ru.renritec.rutubeapi.network.request.options.RtAdType

data class RtAd(
    val url: String,
    val type: RtAdType,
    val index: Int,
    val start: Float,
    val count: Int,
    val delay: Float,
    val onlyFire: Boolean,
    val xmlTimeout: Float,
    val adtimeout: Float,
    val originalAdType: String?
) : Comparable<RtAd> {
    override fun compareTo(other: RtAd): Int {
        return this.index.compareTo(other.index)
    }

    /**
     * Pause banners, pause rolls and midrolls may repeat up to count times; every other type shows
     * once.
     */
    val maxAdShowCount: Int
        get() = if (type == RtAdType.PAUSEBANNER || type == RtAdType.PAUSEROLL || type == RtAdType.MIDROLL)
            count
        else
            1
}
