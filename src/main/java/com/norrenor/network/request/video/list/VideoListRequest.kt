/*
 * Builds the request for one page of a folder's video list. The path comes from the folder id, and
 * the page number comes from the previous response.
 */
package com.norrenor.network.request.video.list

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

/**
 * Passing null for response means no page has been fetched yet.
 */
class VideoListRequest(private val folderId: String, val response: VideoListResponse?, private val customEndpoint: Endpoint? = null) : BaseJsonRequest<VideoListResponse>("VideoListRequest") {

    override val tryLaterAllowed: Boolean = true

    override fun getUrl(endpoint: Endpoint): String {

        // A custom endpoint, when given, replaces the one supplied by the caller.
        return if (customEndpoint != null)
            super.getUrl(customEndpoint)
        else
            super.getUrl(endpoint)
    }

    override fun getPath(): String {
        return "video_list/$folderId/"
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["perpage"] = 20
        // A previous page of "2" gives 3, and no previous request gives 1. A non-numeric value
        // makes toInt throw.
        map["page"] = (response?.request?.params?.get("page")?.toString() ?: "0").toInt() + 1
    }
}
