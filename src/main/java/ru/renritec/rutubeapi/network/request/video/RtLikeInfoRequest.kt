/*
 * Requests the like and dislike counts at rating/video/<videoId> and parses them into
 * RtLikeInfoResponse. Authorization is allowed but not required, tryLaterAllowed is set, and
 * response-body logging is off.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtLikeInfoRequest(val videoId: String, groupId: String? = null) : BaseJsonRequest<RtLikeInfoResponse>(groupId) {

    override val tryLaterAllowed = true

    override fun getPath() = "rating/video/$videoId"

    override fun getAuthorizationMode() = RtRequestAuthMode.ALLOWED

    override fun needLogResponseBody(): Boolean = false
}
