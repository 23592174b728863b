/*
 * Carries a chart vote result as one page of charts; RtVoteRequest uses next as the URL of a
 * follow-up request.
 */
package com.norrenor.network.request.vote

import com.norrenor.network.request.base.BaseJsonResponse
import com.norrenor.network.request.chart.RtChartItem

/**
 * Every field is nullable; has_next, page and per_page describe the paging.
 */
data class RtVoteResponse(val id: String? = null,
                          val has_next: Boolean? = null,
                          val next: String? = null,
                          val previous: String? = null,
                          val page: Int? = null,
                          val per_page: Int? = null,
                          val charts: List<RtChartItem>? = null) : BaseJsonResponse()
