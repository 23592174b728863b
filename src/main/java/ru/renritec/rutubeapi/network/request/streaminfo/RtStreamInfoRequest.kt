/*
 * Fetches stream info from a URL the caller supplies, returning that URL as both path and full URL
 * whatever the endpoint.
 */
package ru.renritec.rutubeapi.network.request.streaminfo

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtStreamInfoRequest(val url: String)
    : BaseJsonRequest<RtStreamInfoResponse>() {

    override fun getPath(): String {
        return url
    }

    override fun getUrl(endpoint: Endpoint): String {
        return url
    }
}
