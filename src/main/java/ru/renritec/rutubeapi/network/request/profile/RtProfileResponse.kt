/*
 * Holds profile data parsed from the response, with every field optional. The description is also
 * offered in a form converted by formatHtml.
 */
package ru.renritec.rutubeapi.network.request.profile

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtProfileResponse(
    val id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val video_count: Int? = null,
    val hits: Int? = null,
    val appearance: RtProfileAppearance? = null,
    val subscribers_count: Int? = null,
    val avatar_url: String? = null,
    val email: String? = null
) :
    BaseJsonResponse(),
    Serializable {
    /**
     * This value is computed on each read, not stored, so it always follows description, including
     * when description is null.
     */
    val formattedDescription
        get() = description.formatHtml()
}
