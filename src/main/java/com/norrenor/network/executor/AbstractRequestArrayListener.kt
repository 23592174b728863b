/*
 * Batch completion callback that maps each request to its response, which may be null.
 */
package com.norrenor.network.executor

import com.norrenor.network.request.base.BaseRequest
import com.norrenor.network.request.base.BaseResponse

interface AbstractRequestArrayListener {
	fun onFinish(responses:
				 Map<BaseRequest<out BaseResponse>, out BaseResponse?>)
}
