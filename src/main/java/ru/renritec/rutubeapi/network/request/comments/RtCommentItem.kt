/*
 * Holds one comment as read from the server: id, author, creation timestamp and text.
 */
package ru.renritec.rutubeapi.network.request.comments

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo

data class RtCommentItem(
    val id: String? = null,
    val user: RtAuthorInfo? = null,
    val created_ts: String? = null,
    val text: String? = null,
) : BaseJsonResponse()
