/*
 * Carries the like and dislike totals for a video; either stays null unless set.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtLikeInfoResponse(
    val likes: Int? = null,
    val dislikes: Int? = null
) : BaseJsonResponse() {
}
