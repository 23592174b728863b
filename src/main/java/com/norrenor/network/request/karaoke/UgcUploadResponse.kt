/*
 * Keeps the raw upload reply text; success means status code 200.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseResponse

class UgcUploadResponse (
   val text: String?
): BaseResponse() {
    override fun isSuccess(): Boolean {
        return statusCode == 200
    }
}
