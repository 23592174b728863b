package ru.renritec.rutubeapi.network.executor

import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * Called once with each request of a batch mapped to its response (RtNetworkExecutor.executeList).
 */
interface AbstractRequestArrayListener {
    fun onFinish(responses: Map<BaseRequest<out BaseResponse>, BaseResponse>)
}
