package com.norrenor.network.executor

import android.content.Context
import com.norrenor.network.request.base.BaseResponse

/**
 * Every callback defaults to a no-op, so subclasses override only what they need.
 */
abstract class AbstractRequestListener<T : BaseResponse>(private val context: Context? = null) {

    open fun onAfterRequest(response: T?) {}

    open fun onSuccess(successResponse: T) {}

    open fun onError(response: T?) {}

    open fun onCancel() {}

}
