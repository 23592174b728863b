/*
 * Builds a Graph API GET that sends the client id, client secret, access token and redirect URI
 * and reads back a FacebookCodeResponse. getUrl calls getRequestParamsString, which refills the
 * inherited params field through getParamsToMap and URL-encodes the pairs into the query string.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import java.net.URLEncoder

class FacebookCodeRequest(
    private val clientId: String,
    private val clientSecret: String,
    private val redirectUri: String,
    private val token: String
) : BaseJsonRequest<FacebookCodeResponse>("FacebookCodeRequest") {

    override fun requestMethod() = METHOD.GET

    override fun getUrl(endpoint: Endpoint): String {

        val requestParams = getRequestParamsString()

        return System.getProperty(GRAPH_URL_PROPERTY, "https://graph.facebook.com/") + getPath() + if (requestParams.isNotBlank()) "?${requestParams}" else ""
    }

    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["client_id"] = clientId
        map["client_secret"] = clientSecret
        map["access_token"] = token
        map["redirect_uri"] = redirectUri
    }

    override fun getRequestParamsString(): String {
        val paramsMap = HashMap<String, Any>()
        // params points at the map before it is filled, so after this call it holds the same
        // entries that were encoded.
        params = paramsMap
        getParamsToMap(paramsMap)
        return paramsMap.map{"${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value.toString(), "UTF-8")}"}.joinToString("&")
    }

    override fun getPath(): String {
        return "v5.0/oauth/client_code"
    }

    override fun needLogResponseBody() = true

    companion object {
        /** Setting (system property): the Graph API's base URL, scheme://host[:port]/path/. */
        const val GRAPH_URL_PROPERTY = "muztv.facebook.graph.url"
    }
}
