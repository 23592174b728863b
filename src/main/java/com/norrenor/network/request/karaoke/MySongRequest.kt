/*
 * JSON request on the video_uploaded_list path that lists uploads for one device, which is sent as
 * the "device" parameter; the reply lands in MySongResponse.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonRequest

class MySongRequest(private val deviceId: String) : BaseJsonRequest<MySongResponse>(groupId = "MySongRequest") {

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["device"] = deviceId
    }

    override fun getPath(): String {
        return "video_uploaded_list"
    }

}
