/*
 * Reply wrapping the track list, which stays null unless set.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonResponse

data class KaraokeTracksResponse (
    val list: List<KaraokeTrackItem>?=null
): BaseJsonResponse()
