/*
 * Empty result of activating a video; it counts as success only on status code 200.
 */
package com.norrenor.network.request.karaoke

import com.norrenor.network.request.base.BaseResponse

class ActivateVideoResponse(): BaseResponse() {
    override fun isSuccess(): Boolean {
        return statusCode == 200
    }
}
