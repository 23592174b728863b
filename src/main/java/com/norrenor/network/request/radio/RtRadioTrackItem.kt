/*
 * Describes one radio track parsed from JSON, with every field nullable and defaulting to null.
 * RtRadioPlaylistResponse holds a list of them, and RtTrackRequest uses a track's id to fetch that
 * track alone.
 */
package com.norrenor.network.request.radio

import com.norrenor.network.request.base.BaseJsonResponse

data class RtRadioTrackItem (val id: String? = null,
                             val track_title: String? = null,
                             val star_title: String? = null,
                             val preview: String? = null,
                             val preview_big: String? = null,
                             var file: String? = null,
                             val youtube_id: String? = null,
                             val vimeo_id: String? = null,
                             val votes_sum: String? = null,
                             val entity_type_id: String? = null,
                             val eagle_id: String? = null,
                             var voteSelected : Boolean? = null,
                             val comments_count: String? = null,
                             val duration: String? = null,
                             val pubdate: String? = null,
                             val star_ids: ArrayList<String>? = null,
                             val topic_id: String? = null): BaseJsonResponse()
