/*
 * Builds a JSON request for one day's TV guide, sending the timestamp's date as a query parameter
 * and parsing the reply as RtTvGuideResponse; given an earlier response, it fetches that
 * response's next page instead.
 */
package com.norrenor.network.request.tvguide

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RtTvGuideRequest(
  val customEndpoint: Endpoint,
  val timestamp: Long,
  val response: RtTvGuideResponse? = null
) : BaseJsonRequest<RtTvGuideResponse>("RtChartsRequest") {

  private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

  override val tryLaterAllowed: Boolean = true

  override fun getParamsToMap(map: HashMap<String, Any>) {
    // The formatter uses the default time zone, so one timestamp can give a different date on
    // another device.
    map["date"] = sdf.format(Date(timestamp))
  }

  override fun getPath() = "tvguide"

  /**
   * With a previous response, its next link replaces the built URL.
   */
  override fun getUrl(endpoint: Endpoint) = if (response == null) super.getUrl(customEndpoint) else response.next!!

  override fun needLogResponseBody(): Boolean = true
}
