/*
 * Adds a video to a playlist or removes it. Both ids go in the same path, and isAdding picks POST
 * or DELETE. Authorization is required, and the call may be retried later.
 */
package ru.renritec.rutubeapi.network.request.playlist

import okhttp3.FormBody
import okhttp3.RequestBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtPlaylistChangeRequest(
    val playlistCode: String,
    val videoId: String,
    val isAdding: Boolean
) : BaseJsonRequest<BaseJsonResponse>() {
    override fun getPath(): String =
        "playlist/$playlistCode/video/$videoId/"

    override fun requestMethod(): METHOD = if (isAdding) METHOD.POST else METHOD.DELETE

    override val tryLaterAllowed = true

    override fun getAuthorizationMode(): RtRequestAuthMode =
        RtRequestAuthMode.REQUIRED

    /**
     * The form has no fields and is built empty, because both ids already travel in the path.
     */
    override fun getBody(): RequestBody {
        return FormBody.Builder()
            .build()
    }
}
