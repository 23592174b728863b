/*
 * Builds the JSON request for one video's playback track info, parsed into
 * RtPlayTrackinfoResponse, with the video id placed in the path.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtPlayTrackinfoRequest(private val videoId: String, groupId: String? = null) :
    BaseJsonRequest<RtPlayTrackinfoResponse>(groupId ) {

    override val tryLaterAllowed: Boolean
        get() = true

    override fun needLogResponseBody(): Boolean = false

    override fun getPath(): String = "play/trackinfo/$videoId/"

    /**
     * Every call adds picture_type=ios to the request parameters.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

}
