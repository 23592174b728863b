/*
 * Builds an autocomplete search for video suggestions, sending the query as a parameter under a
 * fixed relative path unless an override URL is given.
 */
package ru.renritec.rutubeapi.network.request.search

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtSearchAutocompleteRequest(
        val query: String,
        val overrideUrl: String? = null
) : BaseJsonRequest<RtSearchAutocompleteResponse>() {

    /**
     * Retry policy starts as NoInternet; because it is a var it can be changed per instance.
     */
    override var retryType: RetryType = RetryType.NoInternet

    override fun getUrl(endpoint: Endpoint): String {
        // A non-null overrideUrl replaces the base class's URL entirely.
        return overrideUrl ?: super.getUrl(endpoint)
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["query"] = query
    }

    override fun getAuthorizationMode(): RtRequestAuthMode {
        return RtRequestAuthMode.ALLOWED
    }

    override fun getPath(): String {
        return "search/autocomplete/video/"
    }

    override fun needLogResponseBody(): Boolean {
        return false
    }
}
