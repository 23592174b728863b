/*
 * Reply holding the upload url and video id, either of which may be null.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseJsonResponse

class CreateUploadLinkResponse (
    val url: String?,
    val video_id: String?
): BaseJsonResponse()
