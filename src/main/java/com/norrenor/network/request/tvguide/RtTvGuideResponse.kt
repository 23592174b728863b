/*
 * Holds one page of TV guide results, the schedule items plus paging fields; next becomes
 * RtTvGuideRequest's follow-up URL.
 */
package com.norrenor.network.request.tvguide

import com.norrenor.network.request.base.BaseJsonResponse

data class RtTvGuideResponse(
  val id: String? = null,
  val has_next: Boolean? = null,
  val next: String? = null,
  val previous: String? = null,
  val page: Int? = null,
  val per_page: Int? = null,
  val schedule: List<RtTvItem>? = null
) : BaseJsonResponse()
