/*
 * Describes a GET of the "projects" path that is parsed into VideoFoldersResponse, always sends
 * two fixed query entries and reports tryLaterAllowed as true.
 */
package com.norrenor.network.request.video

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import com.norrenor.network.request.video.folder.VideoFoldersResponse

class ProgramsRequest(private val customEndpoint: Endpoint? = null) : BaseJsonRequest<VideoFoldersResponse>() {

    override fun getPath() = "projects"

    override fun getUrl(endpoint: Endpoint): String {
        // An endpoint given at construction takes precedence over the one passed in, and the
        // caller's endpoint is used only when none was given.
        return if (customEndpoint != null) super.getUrl(customEndpoint) else super.getUrl(endpoint)
    }

    override val tryLaterAllowed: Boolean
        get() = true

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // HashMap.put replaces any values already stored under "s" or "o" in the map passed in.
        map.put("s", "pubdate")
        map.put("o", "desc")
    }
}
