/*
 * Builds the chart request. The first page goes to the chart path on customEndpoint, and later
 * pages reuse the previous response's next link.
 */
package com.norrenor.network.request.chart

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtChartsRequest(val customEndpoint: Endpoint, val response: RtChartResponse?) : BaseJsonRequest<RtChartResponse>("RtChartsRequest") {
    override fun getPath(): String {
        return "chart"
    }

    override var apiVersion: String = "1.2"

    override val tryLaterAllowed: Boolean = true

    // With a previous page, the next page's url is taken from it
    override fun getUrl(endpoint: Endpoint): String {
        // The endpoint argument is never used here, and a response whose next is null makes the !!
        // throw.
        return if (response == null) super.getUrl(customEndpoint) else response.next!!
    }

    override fun needLogResponseBody(): Boolean {
        return true
    }
}
