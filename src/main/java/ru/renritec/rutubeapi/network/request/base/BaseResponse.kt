/*
 * Holds the outcome that every response shares: HTTP code, any exception, a null-body flag, and
 * the request that produced it.
 */
package ru.renritec.rutubeapi.network.request.base

import java.io.Serializable

import kotlin.jvm.Transient

import ru.renritec.rutubeapi.network.executor.exception.RequestCancelledException

open class BaseResponse : Serializable {

    /**
     * Marked transient, so the request link is left out when the response is serialized.
     */
    @Transient
    var request: BaseRequest<out BaseResponse>? = null

    var code: Int? = null
    var exception: Exception? = null
    var responseIsNull: Boolean? = null

    open val isSuccess: Boolean
        get() {
            // Success needs a code from 200 to 204 and no exception; a null code fails, and 204
            // with an exception also fails.
            return code in (200..204) && exception == null
        }

    fun wasCancelled(): Boolean = exception is RequestCancelledException
}
