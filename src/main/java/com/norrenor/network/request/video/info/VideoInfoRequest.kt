/*
 * Requests details for a single video by id, parsed into VideoInfoResponse, and an endpoint given
 * at construction overrides the caller's.
 */
package com.norrenor.network.request.video.info

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class VideoInfoRequest(val videoId: String, private val customEndpoint: Endpoint? = null) : BaseJsonRequest<VideoInfoResponse>() {

    /**
     * videoId is inserted as is, so "abc" gives "video_info/abc/".
     */
    override fun getPath() = "video_info/$videoId/"

    override fun getUrl(endpoint: Endpoint): String {
        return if (customEndpoint != null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    }
}
