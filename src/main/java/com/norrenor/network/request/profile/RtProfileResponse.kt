/*
 * Wraps the list of RtProfileItem records returned for a profile request.
 */
package com.norrenor.network.request.profile

import com.norrenor.network.request.base.BaseJsonResponse

data class RtProfileResponse(
    val id: String? = null,
    val profiles: List<RtProfileItem>? = null
) : BaseJsonResponse()
