/*
 * Pairs a titled schedule entry with its chart tracks; each field may be null and defaults to
 * null.
 */
package com.norrenor.network.request.tvguide

import com.norrenor.network.request.base.BaseJsonResponse
import com.norrenor.network.request.chart.RtTrackItem

data class RtTvSchedule(
  val id: String? = null,
  val title: String? = null,
  val tracks: List<RtTrackItem>? = null
) : BaseJsonResponse()
