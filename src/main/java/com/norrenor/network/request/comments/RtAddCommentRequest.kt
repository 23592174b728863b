/*
 * Sends a new comment as a POST to the caller-supplied endpoint under add_comment/, with the
 * entity type and id as parameters and the text in a JSON body; the reply is parsed as an
 * RtCommentItem.
 */
package com.norrenor.network.request.comments

import com.google.gson.Gson
import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.MediaType
import okhttp3.RequestBody

class RtAddCommentRequest(
        private val customEndpoint: Endpoint,
        private val entityId: String,
        private val entityTypeId: String?,
        private val text: String
) : BaseJsonRequest<RtCommentItem>(
        groupId = "RtAddCommentRequest"
) {

    override val tryLaterAllowed: Boolean = true

    override fun requestMethod(): METHOD = METHOD.POST
    override fun getUrl(endpoint: Endpoint): String {
        // The endpoint argument is ignored, and the one given to the constructor is used instead.
        return super.getUrl(customEndpoint)
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {

        super.getParamsToMap(map)

        // A null entityTypeId becomes the text "null" through the string template.
        map["entity_type"] = "$entityTypeId"
        map["entity_id"] = "$entityId"
    }

    override fun getBody(): RequestBody? {
        // Gson writes the field name as the key, so the text "hi" is sent as {"content":"hi"}.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(Content(text)))
    }

    override fun getPath(): String = "add_comment/"

    override fun needLogResponseBody(): Boolean = true

    private data class Content(val content: String)
}
