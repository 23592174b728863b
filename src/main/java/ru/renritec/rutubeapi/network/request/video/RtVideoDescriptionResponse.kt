/*
 * Holds a video's description data with every field nullable and defaulting to null; the helpers
 * prefer feed-level subscription values over the plain ones and return formatted title and
 * description text that is never null.
 */
package ru.renritec.rutubeapi.network.request.video

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoCategory
import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtVideoDescriptionResponse(
    val id: String? = null,
    val product_id: Long? = null,
    val episode: Long? = null,
    val season: Long? = null,
    val title: String? = null,
    val author: RtAuthorInfo? = null,
    val feed_url: String? = null,
    val feed_name: String? = null,
    val feed_subscribers_count: Long? = null,
    val subscribers_count: Long? = null,
    val feed_subscription_url: String? = null,
    val subscription_url: String? = null,
    val description_editors: String? = null,
    val description: String? = null,
    val short_description: String? = null,
    val hits: Int? = null,
    val publication_ts: String? = null,
    val comments_count: Int? = null,
    val category: RtPlayTrackinfoCategory? = null
) : BaseJsonResponse(), Serializable {

    fun subscriptionUrl(): String? {
        // The feed URL wins whenever it is non-null, even if empty; subscription_url is used only
        // when it is null.
        return feed_subscription_url ?: subscription_url
    }

    fun subscribersCount(): Long? {
        return feed_subscribers_count ?: subscribers_count
    }

    fun getFormattedDescription(): String {
        // orEmpty turns a null result from formatHtml into an empty string.
        return description.formatHtml().orEmpty()
    }

    fun getFormattedTitle(): String {
        return title.formatHtml().orEmpty()
    }

    fun getAuthorName(): String {
        // With feed_name and author both null, the formatted title is returned.
        return feed_name ?: author?.name ?: getFormattedTitle()
    }
}
