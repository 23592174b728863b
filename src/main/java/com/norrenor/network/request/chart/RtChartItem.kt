/*
 * One parsed chart with an id, a title and its track list.
 */
package com.norrenor.network.request.chart

import com.norrenor.network.request.base.BaseJsonResponse

data class RtChartItem(
    val id: String? = null,
    val title: String? = null,
    val tracks: List<RtTrackItem>? = null
) : BaseJsonResponse()
