/*
 * Carries one playlist page's track list, which defaults to null.
 */
package com.norrenor.network.request.radio

import com.norrenor.network.request.base.BaseJsonResponse

class RtRadioPlaylistResponse(val list: ArrayList<RtRadioTrackItem>? = null) : BaseJsonResponse()
