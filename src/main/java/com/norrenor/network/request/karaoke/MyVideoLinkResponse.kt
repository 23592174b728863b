/*
 * Reply with the uploaded video's url, which may be null.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonResponse

class MyVideoLinkResponse(
    var video_url: String?
) : BaseJsonResponse()
