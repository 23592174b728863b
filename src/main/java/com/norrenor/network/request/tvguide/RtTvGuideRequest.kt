package com.norrenor.network.request.tvguide

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RtTvGuideRequest(
  val customEndpoint: Endpoint,
  val timestamp: Long
) : BaseJsonRequest<RtTvGuideResponse>("RtChartsRequest") {

  /**
   * Uses the device's default time zone, so the date sent follows local time.
   */
  private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

  override val tryLaterAllowed: Boolean = true

  override fun getParamsToMap(map: HashMap<String, Any>) {
    // timestamp is read as epoch milliseconds, as Date(Long) expects.
    map["date"] = sdf.format(Date(timestamp))
  }

  override fun getPath() = "tvguide"

  override fun needLogResponseBody(): Boolean = true
}
