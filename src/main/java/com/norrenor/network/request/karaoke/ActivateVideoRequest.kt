/*
 * Request aimed at the video_upload_url path for one video id, with the device id supplied as its
 * "device" parameter; the reply body is never parsed.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseRequest

class ActivateVideoRequest(private val videoId: String, private val deviceId: String) : BaseRequest<ActivateVideoResponse>(
    groupId = "ActivateVideoRequest") {
    override fun getUrl(endpoint: Endpoint): String {
        return endpoint.getUrl() + "video_upload_url/" + videoId + "?${getRequestParamsString()}"
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["device"] = deviceId
    }

    /**
     * Content is ignored, so success rests only on the status code.
     */
    override fun parseResponse(content: String?): ActivateVideoResponse {
        return ActivateVideoResponse()
    }

}
