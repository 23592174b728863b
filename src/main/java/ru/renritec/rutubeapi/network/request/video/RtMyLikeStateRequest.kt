/*
 * Looks up the vote on one video through rating/vote with video=<videoId> as a parameter, so a
 * signed-in account is required. The result is parsed into RtMyLikeStateResponse, and
 * response-body logging is off.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtMyLikeStateRequest(val videoId: String, groupId: String? = null) : BaseJsonRequest<RtMyLikeStateResponse>(groupId) {

    override fun getPath() = "rating/vote"

    override fun getAuthorizationMode() = RtRequestAuthMode.REQUIRED

    override fun getParamsToMap(map: HashMap<String, String>) {
        map.put("video", videoId)
    }

    override fun needLogResponseBody(): Boolean = false
}
