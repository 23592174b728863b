/*
 * Requests the profile at profile/user and parses it as RtProfileResponse. Authorization is
 * allowed but not required, and the response body is not logged.
 */
package ru.renritec.rutubeapi.network.request.profile

import java.util.HashMap

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtProfileRequest : BaseJsonRequest<RtProfileResponse>() {

    override val tryLaterAllowed: Boolean
        get() = true
    override fun getAuthorizationMode(): RtRequestAuthMode =
        RtRequestAuthMode.ALLOWED

    override fun needLogResponseBody(): Boolean = false

    /**
     * This does not call the base method, so no base parameters are added here. Only picture_type
     * is set.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun getPath(): String =
        "profile/user"
}
