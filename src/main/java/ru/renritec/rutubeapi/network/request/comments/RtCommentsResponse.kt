/*
 * One page of comments, with the next and previous page links and the paging numbers.
 */
package ru.renritec.rutubeapi.network.request.comments

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtCommentsResponse(
    val has_next: Boolean? = null,
    val next: String? = null,
    val previous: String? = null,
    val page: Int? = null,
    val per_page: Int? = null,
    val results: List<RtCommentItem>? = null
) : BaseJsonResponse()
