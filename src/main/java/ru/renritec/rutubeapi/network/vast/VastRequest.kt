/*
 * Fetches a VAST document from a fixed URL and parses the body into a VastResponse with Simple
 * XML, wrapping any parse failure in RtParseException.
 */
package ru.renritec.rutubeapi.network.vast

import org.simpleframework.xml.core.Persister
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.exception.RtParseException
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.vast.model.VastRoot

class VastRequest(
    private val url: String,
    groupId: String? = null
) : BaseRequest<VastResponse>(groupId) {
    override fun getUrl(endpoint: Endpoint): String {
        return url
    }

    override fun debugDelayMillis(): Long = 1000
    override fun needLogResponseBody() = true
    override fun parseResponse(responseBody: String?): VastResponse? {
        if (responseBody == null) {
            return null
        }
        val vastRoot = try {
            Persister().read(VastRoot::class.java, responseBody)
        } catch (e: Exception) {
            throw RtParseException(e)
        }
        // A valid, non-error document with neither a wrapper nor an inline ad becomes an empty
        // response whose noBanner and noAd flags come from plain substring search of the raw body,
        // so "noad" anywhere in the text sets noAd.
        if (
            vastRoot != null &&
            !vastRoot.isError() &&
            vastRoot.wrapper == null &&
            vastRoot.vastInlineAd == null
        ) {
            return VastResponse(
                vast = null,
                noBanner = responseBody.contains("nobanner"),
                noAd = responseBody.contains("noad")
            )
        }
        return VastResponse(vastRoot)
    }
}
