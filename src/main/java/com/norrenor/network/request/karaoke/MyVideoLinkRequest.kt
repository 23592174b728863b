/*
 * JSON request for one uploaded video's link on the path video_uploaded/<videoId>; it sets no
 * parameters and no groupId.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonRequest

class MyVideoLinkRequest (
    val videoId: String
): BaseJsonRequest<MyVideoLinkResponse>() {
    override fun getPath(): String {
        return "video_uploaded/" + videoId
    }

}
