/*
 * Holds one API resource whose values may sit on the resource itself or on a nested `video` or
 * `object` resource of the same type. The helper getters return the first non-null value found in
 * a fixed order of levels. That order differs between getters, so check each one before changing a
 * field. Titles and descriptions go through formatHtml before they are returned.
 */
package ru.renritec.rutubeapi.network.request.resource

import java.io.Serializable

import ru.renritec.rutubeapi.network.utils.formatHtml

/**
 * Resource item returned by the API.
 * May wrap a nested video or object whose values are preferred by the helper getters.
 */
data class RtResourceResult(
    val target: String? = null,
    val url: String? = null,
    val absoluteUrl: String? = null,
    val absolute_url: String? = null,
    val view_url: String? = null,
    val video_url: String? = null,
    val id: String? = null,
    val name: String? = null,
    val feed_name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val created_ts: String? = null,
    val publication_ts: String? = null,
    val bgcolor: String? = null,
    val no_style: String? = null,
    val counter_url: String? = null,
    val position: Int? = null,
    val duration: Int? = null,
    val thumbnail_url: String? = null,
    val picture: String? = null,
    val video_count: Long? = null,
    val subscribers_count: Long? = null,
    val feed_subscribers_count: Long? = null,
    val can_subscribe: Boolean? = null,
    val subscription_url: String? = null,
    val labels: List<String>? = null,
    val author: RtResourceAuthor? = null,
    var hits: Long? = null,
    val views: Long? = null,
    val `object`: RtResourceResult? = null,
    val video: RtResourceResult? = null,
    val is_adult: Boolean? = null,
    val pg_rating: RtAgeRatingResponse? = null
) : Serializable {

    /**
     * Returns an empty string when no level has an id.
     */
    fun uniqueId() = getVideoId().orEmpty()

    fun getVideoId() = video?.id ?: `object`?.id ?: id

    fun getVideoUrl() = video_url ?: video?.video_url ?: `object`?.video_url

    fun getVideoTitle() = video?.getFormattedTitle() ?: `object`?.getFormattedTitle() ?: getFormattedTitle()

    /**
     * Tries feed names first, then author names, then the formatted own title, and only then plain
     * names, each across the own, video and object levels.
     */
    fun getAuthorName() =
        feed_name
            ?: video?.feed_name
            ?: `object`?.feed_name
            ?: author?.name
            ?: video?.author?.name
            ?: `object`?.author?.name
            ?: getFormattedTitle()
            ?: name
            ?: video?.name
            ?: `object`?.name
            .orEmpty()

    fun getVideoPicture() = video?.picture ?: `object`?.picture ?: picture

    fun getVideoThumbnailUrl() = video?.thumbnail_url ?: `object`?.thumbnail_url ?: thumbnail_url

    fun getSubscribersCount(): Long = video?.subscribers_count ?: `object`?.subscribers_count ?: subscribers_count ?: 0L

    fun getVideoCount(): Long = video?.video_count ?: `object`?.video_count ?: video_count ?: 0L

    fun getSubscriptionUrl() = subscription_url ?: `object`?.subscription_url ?: video?.subscription_url

    /**
     * Uses only the pg_rating age, with a missing rating counted as 0. An age of 16 gives true and
     * an age of 12 gives false.
     */
    fun isAdult(): Boolean {
        return (pg_rating?.age ?: 0) >= 16
    }

    override fun toString(): String {
        // Looks for the title on its own level first, which is the reverse of the order
        // getVideoTitle uses.
        return "RtResource VIDEO {name = " + (getFormattedTitle() ?: `object`?.getFormattedTitle() ?: video?.getFormattedTitle()) + ", id = " + getVideoId() + "}"
    }

    /**
     * Checks its own hits and then views before recursing into video and then object. For example,
     * hits null and views 40 give 40, and the result is 0 when no level has either.
     */
    fun getHits_2(): Long = hits ?: views ?: video?.getHits_2() ?: `object`?.getHits_2() ?: 0

    fun getFormattedDescription(): String? = description.formatHtml()

    fun getFormattedTitle(): String? = title.formatHtml()

    /**
     * Looks for publication_ts on all three levels before it falls back to created_ts.
     */
    fun getPublicationTs() = publication_ts ?: video?.publication_ts ?: `object`?.publication_ts ?: created_ts ?: video?.created_ts ?: `object`?.created_ts

    fun getVideoDuration() = duration ?: video?.duration ?: `object`?.duration
}
