/*
 * Requests a page of resources from a URL the caller supplies, passes the optional group id up to
 * the base request and adds one fixed picture_type parameter.
 */
package ru.renritec.rutubeapi.network.request.resource

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtResourceRequest(val url: String,
                        groupId: String? = null
) : BaseJsonRequest<RtResourceResponse>(groupId) {

    override val tryLaterAllowed: Boolean = true

    override fun getPath(): String {
        return url
    }

    /**
     * Returns the given url unchanged, so the endpoint is ignored.
     */
    override fun getUrl(endpoint: Endpoint): String {
        return url
    }

    override fun getAuthorizationMode(): RtRequestAuthMode {
        return RtRequestAuthMode.ALLOWED
    }

    /**
     * The same constant value is added on every call.
     */
    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun needLogResponseBody(): Boolean {
        return true
    }
}
