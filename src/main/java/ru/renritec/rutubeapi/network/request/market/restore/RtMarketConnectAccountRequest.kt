/*
 * Builds a POST request whose JSON body links a receipt to an account using the fixed action
 * ConnectSquirrelAccount. The three constructor values are copied into a private Params object,
 * serialized by one shared Gson instance and sent to the payment notification path. The reply is
 * parsed as RtMarketUserRestoreResponse.
 */
package ru.renritec.rutubeapi.network.request.market.restore

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType
import okhttp3.RequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtMarketConnectAccountRequest(
    private val receipt: String?,
    private val squirrelId: String?,
    private val userToken: String?
) : BaseJsonRequest<RtMarketUserRestoreResponse>() {

    /**
     * The snake_case property names are kept as written because Gson uses field names as JSON keys
     * by default.
     */
    private data class Params(
        val user_token: String?,
        val squirrel_id: String?,
        val receipt: String?,
        val action: String
    )

    companion object {
        private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        /**
         * serializeNulls writes absent values as JSON null instead of dropping them, so all four
         * keys are always sent.
         */
        private val gson: Gson = GsonBuilder().serializeNulls().create()
    }

    override fun requestMethod(): METHOD = METHOD.POST
    override fun getUrl(endpoint: Endpoint): String = super.getUrl(endpoint)
    override fun getPath(): String = "payment/notification/android/"

    override fun getBody(): RequestBody {
        return RequestBody.create(
            JSON_MEDIA_TYPE,
            gson.toJson(
                Params(
                    user_token = userToken,
                    squirrel_id = squirrelId,
                    receipt = receipt,
                    action = "ConnectSquirrelAccount"
                )
            )
        )
    }
}
