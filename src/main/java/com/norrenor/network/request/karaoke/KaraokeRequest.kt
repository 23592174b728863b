/*
 * JSON request for the karaoke track list on the hit-online/ path with sing_with_star set to 1; it
 * turns on tryLaterAllowed and asks for its response body to be logged.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class KaraokeRequest(
    val customEndpoint: Endpoint
) : BaseJsonRequest<KaraokeTracksResponse>(groupId = "KaraokeRequest") {

    override val tryLaterAllowed: Boolean
        get() = true

    override fun needLogResponseBody(): Boolean {
        return true
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["sing_with_star"] = 1
    }

    /**
     * The endpoint passed in is ignored, and the one given at construction is used instead.
     */
    override fun getUrl(endpoint: Endpoint): String = super.getUrl(customEndpoint)

    override fun getPath(): String {
        return "hit-online/"
    }

}
