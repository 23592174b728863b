/*
 * One page of chart results with paging fields; a follow-up RtChartsRequest uses its next value as
 * the URL.
 */
package com.norrenor.network.request.chart

import com.norrenor.network.request.base.BaseJsonResponse

data class RtChartResponse(
    val id: String? = null,
    val has_next: Boolean? = null,
    val next: String? = null,
    val previous: String? = null,
    val page: Int? = null,
    val per_page: Int? = null,
    val charts: List<RtChartItem>? = null
) : BaseJsonResponse()
