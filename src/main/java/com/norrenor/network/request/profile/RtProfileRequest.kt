/*
 * Builds the request for the auth/profile path and sends the given ids under the id parameter,
 * with the result typed as RtProfileResponse.
 */
package com.norrenor.network.request.profile

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtProfileRequest(
    val customEndpoint: Endpoint? = null, val ids: ArrayList<String>
) : BaseJsonRequest<RtProfileResponse>("RtProfileRequest") {

    override val tryLaterAllowed = true

    override fun getUrl(endpoint: Endpoint): String {
        // The local copy allows a smart cast to non-null, and a supplied custom endpoint overrides
        // the one passed in.
        val customEndpoint = customEndpoint
        if (customEndpoint != null) {
            return super.getUrl(customEndpoint)
        }
        return super.getUrl(endpoint)
    }

    override fun getParamsToMap(map: java.util.HashMap<String, Any>) {
        super.getParamsToMap(map)
        map.put("id", ids)
    }

    override fun getPath(): String {
        return "auth/profile"
    }

    override fun needLogResponseBody() = true
}
