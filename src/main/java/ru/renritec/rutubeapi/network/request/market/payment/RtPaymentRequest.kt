/*
 * Posts purchase data to the Android marketplace notification endpoint: the five constructor
 * values are copied into a private Params object, turned into a JSON string with gson, and sent as
 * an application/json request body.
 */
package ru.renritec.rutubeapi.network.request.market.payment

import com.google.gson.GsonBuilder

import okhttp3.MediaType
import okhttp3.RequestBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtPaymentRequest (
    private val squirrel_id: String? = null,
    private val user_token: String? = null,
    private val receipt: String? = null,
    private val action: String? = null,
    private val sale_condition_store_name: String? = null
) : BaseJsonRequest<RtPaymentResponse>() {

    /**
     * POST is needed because the data travels in the body built by getBody, not in the path.
     */
    override fun requestMethod(): METHOD = METHOD.POST
    override fun getPath(): String = "marketplace/mobile-notification/android/"

    override var retryType: RetryType = RetryType.NoInternet

    override val tryLaterAllowed: Boolean = true

    override fun getBody(): RequestBody {
        val bodyString = gson.toJson(Params(squirrel_id, user_token, receipt, action, sale_condition_store_name))
        return RequestBody.create(JSON_MEDIA_TYPE, bodyString)
    }

    /**
     * The property names become the JSON keys, so renaming one changes what the server receives.
     */
    private data class Params(
        val squirrel_id: String? = null,
        val user_token: String? = null,
        val receipt: String? = null,
        val action: String? = null,
        val sale_condition_store_name: String? = null
    )

    companion object {
        /**
         * The charset parameter declares that the body is UTF-8 encoded.
         */
        private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        private val gson = GsonBuilder().serializeNulls().create()
    }
}
