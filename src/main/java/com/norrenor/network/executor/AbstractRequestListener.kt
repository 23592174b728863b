package com.norrenor.network.executor

import android.content.Context

/**
 * Every callback defaults to a no-op, so subclasses override only what they need.
 * T is the response class: the app's and the player library's BaseResponse both use it.
 */
abstract class AbstractRequestListener<T>(private val context: Context? = null) {

    open fun onAfterRequest(response: T?) {}

    open fun onSuccess(successResponse: T) {}

    open fun onError(response: T?) {}

    open fun onCancel() {}

}
