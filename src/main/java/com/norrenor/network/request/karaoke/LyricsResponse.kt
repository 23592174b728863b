/*
 * Holds the raw lyrics text, and success means status code 200 only.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseResponse

data class LyricsResponse(val lrcText: String): BaseResponse() {

    override fun isSuccess(): Boolean {
        return statusCode == 200
    }
}
