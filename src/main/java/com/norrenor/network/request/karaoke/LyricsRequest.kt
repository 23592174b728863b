/*
 * Fetches lyrics text from an absolute url and wraps the raw body as a LyricsResponse.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseRequest

class LyricsRequest(private val url: String) : BaseRequest<LyricsResponse>(
    groupId = "LyricsRequest") {
    /**
     * The endpoint argument is ignored because the url is already complete.
     */
    override fun getUrl(endpoint: Endpoint): String {
        return url
    }

    /**
     * A null body becomes an empty string, so lrcText is never null.
     */
    override fun parseResponse(content: String?): LyricsResponse {
        return LyricsResponse(content?:"");
    }

}
