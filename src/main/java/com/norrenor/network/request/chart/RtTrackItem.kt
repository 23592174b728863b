/*
 * One chart track parsed from JSON, with preview, file, video ids and vote totals; file and
 * voteSelected are var, so they can change after parsing.
 */
package com.norrenor.network.request.chart

import com.norrenor.network.request.base.BaseJsonResponse

data class RtTrackItem(
    val id: String? = null,
    val title_track: String? = null,
    val title_star: String? = null,
    val preview: String? = null,
    var file: String? = null,
    val youtube_id: String? = null,
    val vimeo_id: String? = null,
    val votes_sum: String? = null,
    val entity_type_id: String? = null,
    val eagle_id: String? = null,
    // vote data
    var voteSelected: Boolean? = null
) : BaseJsonResponse()
