/*
 * Fetches one track's details, looked up by its id, from the caller's endpoint.
 */
package com.norrenor.network.request.radio

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtTrackRequest (val customEndpoint: Endpoint, val track: RtRadioTrackItem?) : BaseJsonRequest<RtTrackResponse>(RtTrackRequest::class.java.simpleName) {

    override val tryLaterAllowed = true

    /**
     * A null track or null id puts 0 in the path, giving hit-online/0.
     */
    override fun getPath() = "hit-online/${track?.id ?: 0}"
    override fun getUrl(endpoint: Endpoint) = super.getUrl(customEndpoint)
    override fun needLogResponseBody() = true

}
