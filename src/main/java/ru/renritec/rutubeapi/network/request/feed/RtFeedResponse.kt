/*
 * Holds a feed's decoded fields, all nullable and defaulting to null, so absent JSON keys stay
 * null. The type nests itself through related_tv, and its helpers choose a subscription URL and
 * format the HTML in the description and title.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtFeedResponse(
        val id: Int? = null,
        val tabs: List<RtFeedTab>? = null,
        val related_showcase: String? = null,
        val content: String? = null,
        val name: String? = null,
        val title: String? = null,
        val feed_name: String? = null,
        val description: String? = null,
        val author: RtFeedAuthor? = null,
        val subscribers_count: Long? = null,
        val feed_subscribers_count: Long? = null,
        val subscription_url: String? = null,
        val related_tv: RtFeedResponse? = null,
        val product: Long? = null,
        val main_trailer: RtMainTrailer? = null,
        val appearance: RtAppearance? = null,
        val year: String? = null,
        val year_start: String? = null,
        val year_end: String? = null,
        val seasons_count: Int? = null,
        val countries: List<String>? = null
) : RtResourceResponse(), Serializable {

    /**
     * Uses the related TV item's subscription_url when that item exists and has one. Otherwise it
     * falls back to this feed's own URL, which may also be null.
     */
    fun getSubscriptionUrl(): String? {
        related_tv?.let {
            if (it.subscription_url != null) {
                return it.subscription_url
            }
        }
        return subscription_url
    }

    /**
     * formatHtml is called without a safe call, so a null description is passed to it as is.
     */
    fun getFormattedDescription(): String? {
        return description.formatHtml()
    }

    fun getFormattedTitle(): String? {
        return title.formatHtml()
    }
}
