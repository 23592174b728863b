/*
 * Wraps the parsed video list, which is null when the response has none.
 */
package com.norrenor.network.request.video.list

import com.norrenor.network.request.base.BaseJsonResponse

data class VideoListResponse(val videos: List<Video>? = null) : BaseJsonResponse()
