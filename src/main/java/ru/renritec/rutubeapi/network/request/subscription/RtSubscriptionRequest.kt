/*
 * Builds an authenticated JSON request that either creates or removes a subscription, with the
 * response parsed into RtSubscriptionResponse and its body logged.
 */
package ru.renritec.rutubeapi.network.request.subscription

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtSubscriptionRequest(
    val subscribeUrl: String?,
    val subscriptionId: String?
) : BaseJsonRequest<RtSubscriptionResponse>() {
    override fun getPath(): String {
        return "subscription/${subscriptionId}/"
    }

    /**
     * A non-null subscribeUrl replaces the endpoint-built URL entirely.
     */
    override fun getUrl(endpoint: Endpoint): String = subscribeUrl ?: super.getUrl(endpoint)

    /**
     * With no id it creates a subscription by POST; with an id it deletes that one.
     */
    override fun requestMethod() = if (subscriptionId == null) METHOD.POST else METHOD.DELETE

    override fun getAuthorizationMode() = RtRequestAuthMode.REQUIRED

    override fun needLogResponseBody() = true
}
