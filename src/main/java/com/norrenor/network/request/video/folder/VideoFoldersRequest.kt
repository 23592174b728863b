/*
 * Requests either the root folder listing or one folder's contents, parsed into
 * VideoFoldersResponse, with the same endpoint override and fixed parameters as ProgramsRequest.
 */
package com.norrenor.network.request.video.folder

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class VideoFoldersRequest(
    private val folderId: String? = null,
    private val customEndpoint: Endpoint? = null
) : BaseJsonRequest<VideoFoldersResponse>() {

    /**
     * A folderId of "42" gives "video_folder/42/", and a null folderId gives just "video_folder/".
     */
    override fun getPath() = "video_folder/" + (if (folderId != null) folderId + "/" else "")

    override fun getUrl(endpoint: Endpoint): String {
        // The constructor endpoint, when present, replaces the caller's.
        return if (customEndpoint != null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    }

    override val tryLaterAllowed: Boolean
        get() = true

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map.put("s", "pubdate")
        map.put("o", "desc")
    }
}
