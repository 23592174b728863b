/*
 * Success needs an HTTP status from 200 to 204 and a status of 0. A null status counts as failure.
 */
package com.norrenor.network.request.base

import java.io.Serializable

open class BaseResponse : Serializable {

    var statusCode = 0
    var status: Int? = null
        private set
    var request: BaseRequest<out BaseResponse>? = null

    open fun isSuccess(): Boolean {
        return statusCode in 200..204 && status == 0
    }
}
