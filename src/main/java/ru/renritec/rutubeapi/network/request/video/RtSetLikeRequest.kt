/*
 * Builds the request that changes the vote on a video by comparing the existing vote record with
 * the wanted state. The init block fixes the method, path and form body once, and the overrides
 * only return those values. The score is sent as 1, -1 or 0 for true, false or null, and the
 * response body is logged.
 */
package ru.renritec.rutubeapi.network.request.video

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtSetLikeRequest(val videoId: String, myLikeInfoResponse: RtMyLikeInfoInner?, val like: Boolean?, groupId: String? = null) :
    BaseJsonRequest<RtMyLikeInfoInner>(groupId) {

    var requestPath: String = ""
    /**
     * Every init branch assigns this, because the last two conditions are exact opposites, so it
     * is never read unset.
     */
    private lateinit var requestMethod: METHOD
    var requestBody: FormBody? = null

    init {
        requestPath = ""
        // No vote yet: create one; same vote again: remove it; other vote: change it
        when {
            // For example, with no existing record and like null, a new vote with score 0 is
            // POSTed.
            myLikeInfoResponse?.isLiked() == null -> {
                requestMethod = METHOD.POST
                requestPath = "rating/vote"
                requestBody = FormBody.Builder().add("video", videoId).add("score", "${getLikeStateCode()}").build()
            }
            myLikeInfoResponse.isLiked() == like -> {
                requestMethod = METHOD.DELETE
                requestPath = "rating/vote/${myLikeInfoResponse.id}"
                requestBody = null
            }
            // For example, an existing score of -1 with like true sends PUT rating/vote/<id> with
            // score=1, and an existing like with like null sends score=0.
            myLikeInfoResponse.isLiked() != like -> {
                requestMethod = METHOD.PUT
                requestPath = "rating/vote/${myLikeInfoResponse.id}"
                requestBody = FormBody.Builder().add("score", "${getLikeStateCode()}").build()
            }
        }
    }

    override fun getPath() = requestPath

    override fun getBody(): FormBody? = requestBody

    override fun requestMethod(): METHOD = requestMethod

    override fun getAuthorizationMode() = RtRequestAuthMode.REQUIRED

    fun getLikeStateCode() = when (like) {
        null -> 0
        false -> -1
        true -> 1
    }

    override fun needLogResponseBody(): Boolean = true

}
