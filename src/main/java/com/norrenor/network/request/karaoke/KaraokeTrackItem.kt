/*
 * One karaoke track read as JSON; every field, duration and sing_with_star included, is a nullable
 * string defaulting to null, so callers must null-check and convert.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonResponse

data class KaraokeTrackItem(
    var id: String?=null,
    var track_title: String?=null,
    var star_title: String?=null,
    var preview: String?=null,
    var sing_with_star: String?=null,
    var lyrics_file: String?=null,
    var file: String?=null,
    var duration: String?=null
): BaseJsonResponse()
