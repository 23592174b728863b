/*
 * Describes the request for the play options of one video. The path carries the video id, the base
 * class supplies the common parameters and this class adds its own, and the reply is parsed as
 * RtOptionsResponse.
 */
package ru.renritec.rutubeapi.network.request.options

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

/**
 *
 * Description: Получение параметров видео запускаемого видео
 */
class RtPlayOptionsRequest(
    private val videoId: String,
    private val userMarketToken: String?,
    private val bearer: String?,
    groupId: String?
) : BaseJsonRequest<RtOptionsResponse>(groupId) {


    override val tryLaterAllowed: Boolean
        get() = true

    override fun getAuthorizationMode(): RtRequestAuthMode =
        RtRequestAuthMode.ALLOWED

    override fun needLogResponseBody(): Boolean = false

    override fun getParamsToMap(map: HashMap<String, String>) {
        // Base parameters go in first, so the keys set below replace any base entries with the
        // same name. A null bearer or token leaves its key out.
        super.getParamsToMap(map)
        map["referer"] = "https%3A%2F%2Fios%2Erutube%2Eru"
        if (bearer != null) map["bearer"] = bearer
        if (userMarketToken != null) map["app_user_token"] = userMarketToken
    }

    override fun getPath(): String =
        "play/options/$videoId"
}
