/*
 * Wraps a single Video in item, which defaults to null.
 */
package com.norrenor.network.request.video.info

import com.norrenor.network.request.base.BaseJsonResponse
import com.norrenor.network.request.video.list.Video

data class VideoInfoResponse(val item: Video? = null) : BaseJsonResponse()
