/*
 * JSON request on the video_upload_url path that sends a track id with a fixed folder value of
 * "0"; its reply is read into CreateUploadLinkResponse.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonRequest

class CreateUploadLinkRequest(private val trackId: String) : BaseJsonRequest<CreateUploadLinkResponse>(groupId = "CreateVideoUploadLinkRequest") {

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["folder"] = "0"
        map["track"] = trackId
    }

    override fun getPath(): String {
        return "video_upload_url"
    }

}
