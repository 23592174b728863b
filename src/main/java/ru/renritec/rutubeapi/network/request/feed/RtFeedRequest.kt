/*
 * Describes a feed request sent to a full URL chosen by the caller, with the JSON body parsed into
 * RtFeedResponse. Authorization is allowed but not required, and the response body is not logged.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.util.HashMap

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtFeedRequest(
        val url: String,
        groupId: String? = null
) : BaseJsonRequest<RtFeedResponse>(groupId) {

    override var retryType: RetryType = RetryType.NoInternet

    override val tryLaterAllowed: Boolean = true

    /**
     * The endpoint is ignored and getPath stays empty, so the stored URL is used as given.
     */
    override fun getUrl(endpoint: Endpoint): String = url

    override fun getAuthorizationMode() = RtRequestAuthMode.ALLOWED

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["picture_type"] = "ios"
    }

    override fun getPath(): String = ""

    override fun needLogResponseBody() = false

}
