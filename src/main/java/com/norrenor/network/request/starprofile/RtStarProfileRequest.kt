/*
 * Requests one star's profile, parsed as RtStarProfile, from a path built on starId.
 */
package com.norrenor.network.request.starprofile

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtStarProfileRequest(
    val customEndpoint: Endpoint,
    val starId: String
): BaseJsonRequest<RtStarProfile>(RtStarProfile::class.java.simpleName){
    override fun getPath(): String {
        return "stars/$starId/"
    }

    /**
     * Discards the endpoint argument and hands customEndpoint to the base getUrl instead.
     */
    override fun getUrl(endpoint: Endpoint): String = super.getUrl(customEndpoint)

    override val tryLaterAllowed = true

    override fun needLogResponseBody(): Boolean {
        return true
    }
}
