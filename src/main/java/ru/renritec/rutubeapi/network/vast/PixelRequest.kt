/*
 * Fire-and-forget tracking request to a ready-made URL: the response body is neither logged nor
 * parsed, so callers get no result object.
 */
package ru.renritec.rutubeapi.network.vast

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

class PixelRequest(
    private val url: String,
    private val method: String? = null
) : BaseRequest<BaseResponse>() {

    override fun getUrl(endpoint: Endpoint): String {
        return url
    }

    override fun requestMethod(): METHOD {
        // Matching is case-sensitive on lowercase names; null or any other value, such as "GET" or
        // "Post", falls back to GET.
        return when(method) {
            "delete" -> METHOD.DELETE
            "put" -> METHOD.PUT
            "head" -> METHOD.HEAD
            "post" -> METHOD.POST
            "patch" -> METHOD.PATCH
            else -> METHOD.GET
        }
    }
    override fun needLogResponseBody() = false
    override fun parseResponse(responseBody: String?): BaseResponse? {
        return null
    }
}
