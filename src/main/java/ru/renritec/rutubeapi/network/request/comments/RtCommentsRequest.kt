/*
 * Fetches one page of a video's comments. With no previous response, the base class builds the URL
 * from the video path; otherwise the previous page's next link is used.
 */
package ru.renritec.rutubeapi.network.request.comments

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtCommentsRequest(
    val videoId: String,
    val response: RtCommentsResponse?,
    groupId: String? = null
) :
    BaseJsonRequest<RtCommentsResponse>(groupId) {

    override val tryLaterAllowed = true

    override fun getPath() =
        "comments/video/${videoId}"

    // When continuing from a previous page, load the page link it points to
    override fun getUrl(endpoint: Endpoint): String {
        val response = this.response
        // Callers must pass only a page whose next is set, because a null next throws
        // NullPointerException here.
        return if (response == null) super.getUrl(endpoint) else response.next!!
    }

    override fun needLogResponseBody(): Boolean =
        false

}
