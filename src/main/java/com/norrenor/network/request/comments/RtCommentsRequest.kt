package com.norrenor.network.request.comments

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest

class RtCommentsRequest(
        val customEndpoint: Endpoint,
        val topicId: String,
        val response: RtCommentsResponse?
): BaseJsonRequest<RtCommentsResponse>(
        groupId = "RtCommentsRequest"
) {

    override val tryLaterAllowed: Boolean = true

    // Later pages are loaded from the "next" URL of the previous response
    override fun getUrl(endpoint: Endpoint): String {
        // Throws if the previous response has a null next; the presenter stops paging there.
        return if (response == null) super.getUrl(customEndpoint) else response.next!!
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {

        super.getParamsToMap(map)

        map["topic_id"] = topicId
        // The page is the previous request's page plus one, so the first call sends 1. A
        // non-numeric value throws.
        map["page"] = (response?.request?.params?.get("page")?: "0").toString().toInt() + 1
    }

    override fun getPath(): String = "comments"

    override fun needLogResponseBody(): Boolean = true
}
