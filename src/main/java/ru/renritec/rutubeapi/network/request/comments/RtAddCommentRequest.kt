/*
 * Posts a new comment on a video and returns the created comment as an RtCommentItem. The text
 * goes in a form body sent by POST to a path built from the video id, and the request requires
 * authorization.
 */
package ru.renritec.rutubeapi.network.request.comments

import okhttp3.FormBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtAddCommentRequest(
    val videoId: String,
    val text: String,
    groupId: String? = null
) :
    BaseJsonRequest<RtCommentItem>(groupId) {

    override val tryLaterAllowed = true

    override fun getPath() =
        "comments/video/${videoId}"

    /**
     * FormBody percent-encodes the text, so spaces or ampersands in it stay inside the one field.
     */
    override fun getBody(): FormBody = FormBody.Builder()
        .add("text", text).build()

    override fun requestMethod(): METHOD =
        METHOD.POST

    override fun getAuthorizationMode() = RtRequestAuthMode.REQUIRED

    override fun needLogResponseBody(): Boolean =
        true

}
