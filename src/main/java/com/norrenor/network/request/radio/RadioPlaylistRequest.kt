/*
 * Builds a JSON request for the next page of the radio playlist, sent to the caller's endpoint and
 * sorted by pubdate in descending order.
 */
package com.norrenor.network.request.radio

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RadioPlaylistRequest(val customEndpoint: Endpoint, val response: RtRadioPlaylistResponse?) : BaseJsonRequest<RtRadioPlaylistResponse>(RadioPlaylistRequest::class.java.simpleName) {

    override val tryLaterAllowed = true

    // Requests the page following the one the previous response was loaded with
    override fun getParamsToMap(map: HashMap<String, Any>) {
        val requestBody = response?.request?.params
        // With no previous response or no page param, the default "0" makes the request ask for
        // page 1; if the previous page was 3, it asks for 4.
        val requestPage = requestBody?.get("page") ?: "0"
        val currentPage = Integer.parseInt(requestPage.toString())
        map.put("page", currentPage + 1)
        map.put("s", "pubdate")
        map.put("o", "desc")
    }

    override fun getPath() = "hit-online/"
    override fun getUrl(endpoint: Endpoint) = super.getUrl(customEndpoint)

    override fun needLogResponseBody() = true
}
