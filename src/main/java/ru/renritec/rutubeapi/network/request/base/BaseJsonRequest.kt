/*
 * Base for JSON endpoints: it joins the endpoint URL, the subclass path and an optional query
 * string, and decodes response text into responseClass with one shared Gson.
 */
package ru.renritec.rutubeapi.network.request.base

import com.google.gson.Gson

import ru.renritec.rutubeapi.network.endpoint.Endpoint

abstract class BaseJsonRequest<T : BaseJsonResponse>(groupId: String? = null) : BaseRequest<T>(groupId) {

    companion object {
        /**
         * One Gson instance used for every parse by every JSON request.
         */
        val gson = Gson()

        protected fun <T : BaseJsonResponse> parseJsonResponse(body: String?, clazz: Class<T>) : T = gson.fromJson(body, clazz)
    }

    override fun parseResponse(string: String?): T = parseJsonResponse(string, responseClass)

    abstract fun getPath(): String

    override fun getUrl(endpoint: Endpoint): String {
        val params = getRequestParamsString()
        // "?" is added only when params is not blank; for example, path accounts/merge/ with blank
        // params gives the endpoint URL plus accounts/merge/ and no "?".
        return "${endpoint.getUrl()}${getPath()}${if (!params.isBlank()) "?" + params else ""}"
    }
}
