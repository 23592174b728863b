/*
 * Fetches video/<videoId> into RtVideoDescriptionResponse. It always adds picture_type=ios to the
 * parameters, has tryLaterAllowed set, and turns response-body logging off.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtVideoDescriptionRequest(val videoId: String, groupId: String? = null) : BaseJsonRequest<RtVideoDescriptionResponse>(groupId) {

    override val tryLaterAllowed = true

    override fun getPath() = "video/$videoId"

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun needLogResponseBody(): Boolean = false
}
