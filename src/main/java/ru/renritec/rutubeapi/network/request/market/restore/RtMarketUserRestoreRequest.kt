/*
 * Sends purchase tokens with the user token as a RestorePurchases action in a JSON POST body to
 * the payment notification path. Unlike the connect request, it passes a group id to the base
 * request.
 */
package ru.renritec.rutubeapi.network.request.market.restore

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType
import okhttp3.RequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtMarketUserRestoreRequest(
    private val purchaseTokens: List<String>,
    private val userToken: String?,
    groupId: String
) : BaseJsonRequest<RtMarketUserRestoreResponse>(groupId) {

    private data class Params(
        val user_token: String? = null,
        val receipts: List<String>,
        val action: String
    )

    companion object {
        private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        private val gson: Gson = GsonBuilder().serializeNulls().create()
    }

    override fun requestMethod(): METHOD = METHOD.POST
    override fun getUrl(endpoint: Endpoint): String = super.getUrl(endpoint)
    override fun getPath(): String = "payment/notification/android/"

    override fun getBody(): RequestBody {
        return RequestBody.create(
            JSON_MEDIA_TYPE,
            gson.toJson(Params(
                user_token = userToken,
                receipts = purchaseTokens,
                action = "RestorePurchases"))
        )
    }
}
