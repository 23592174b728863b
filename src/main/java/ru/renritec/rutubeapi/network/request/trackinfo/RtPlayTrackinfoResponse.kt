/*
 * Holds the parsed playback track info, every field optional, and derives an adult flag and an
 * HTML-formatted title from it.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.resource.RtAgeRatingResponse
import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtPlayTrackinfoResponse(
    val is_adult: Boolean? = null,
    val pg_rating: RtAgeRatingResponse? = null,
    val author: RtAuthor? = null,
    val is_licensed: Boolean? = null,
    val duration: Long? = null,
    val title: String? = null,
    val track_id: Long? = null,
    val id: String? = null,
    val category: RtPlayTrackinfoCategory? = null,
    val tags: List<RtPlayTrackinfoTag>? = null,
    val cuepoints: List<RtPlayTrackinfoCuepoints>? = null
) : BaseJsonResponse() {

    /**
     * Depends only on pg_rating's age, not on is_adult: a missing rating counts as 0, so age 16
     * gives true while 12 or no rating gives false.
     */
    val isAdult: Boolean
        get() {
            val age = pg_rating?.age ?: 0
            return age >= 16
        }

    val formattedTitle: String?
        get() = title.formatHtml()
}
