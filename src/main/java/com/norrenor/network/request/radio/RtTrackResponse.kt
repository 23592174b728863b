/*
 * Wraps the single track item returned for RtTrackRequest.
 */
package com.norrenor.network.request.radio

import com.norrenor.network.request.base.BaseJsonResponse

data class RtTrackResponse(val item: RtRadioTrackItem? = null) : BaseJsonResponse()
