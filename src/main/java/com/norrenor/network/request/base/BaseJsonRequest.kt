/*
 * Builds the URL from the endpoint URL and the subclass path, adding '?' and the signed query
 * string only when it is not blank. Responses are parsed as JSON into the request's resolved
 * response class.
 */
package com.norrenor.network.request.base

import com.norrenor.network.endpoint.Endpoint

abstract class BaseJsonRequest<T : BaseJsonResponse>(groupId: String? = null) :
    BaseRequest<T>(groupId) {

    abstract fun getPath(): String

    override fun parseResponse(string: String?): T {
        return string.parseJsonResponse(responseClass)
    }

    override fun getUrl(endpoint: Endpoint): String =
        "${endpoint.getUrl()}${getPath()}${
            getRequestParamsString().let { qParams ->
                if (qParams.isNotBlank())
                    "?$qParams"
                else ""
            }
        }"
}
