/*
 * Loads a VAST ad and follows its wrapper redirects. The public loadAd creates an empty result
 * list, a hop budget and a start time. The private loadAd sends one request through the network
 * executor. In the response callback it either records the result and recurses on the wrapped URI,
 * or ends the chain through callFinish. Every hop shares one mutable list, so the listener gets
 * the successful responses in hop order, and each hop's timeout is what the previous hop left
 * over.
 */
package ru.renritec.rutubeapi.network.vast

import java.net.HttpURLConnection
import java.util.concurrent.TimeoutException
import com.norrenor.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.utils.addParametersToUrl
import ru.renritec.rutubeapi.network.vast.exception.UnknownVastException
import ru.renritec.rutubeapi.network.vast.exception.VastInvalidResponseCodeException
import ru.renritec.rutubeapi.network.vast.exception.VastNoAdException
import ru.renritec.rutubeapi.network.vast.exception.VastNoBannerException
import ru.renritec.rutubeapi.network.vast.exception.VastTimeoutException
import ru.renritec.rutubeapi.network.vast.exception.VastWrapperLimitExcceed

class VastRequester(val networkExecutor: RtNetworkExecutor) {

    interface VastReqListener {
        /**
         * Gets the responses collected so far in hop order, even when the chain ended with an
         * exception.
         */
        fun onVastLoaded(responses: List<VastResponse>, stats: VastReqStats)
    }

    /**
     * millisSinceReq counts from the start of the first hop. wrapperCount is the number of wrapper
     * hops followed before the request that ended the chain.
     */
    data class VastReqStats(
        val url: String,
        val exception: Exception?,
        val millisSinceReq: Long,
        val loadedVastsCount: Int,
        val wrapperCount: Int,
        val responseCode: Int,

    )

    companion object {
        private const val DEFAULT_XML_TIMEOUT_MILLIS = 3500
        /**
         * With a budget of 5, at most five wrapped URIs are followed, so a chain has at most six
         * requests. A wrapper in the sixth response ends the chain with VastWrapperLimitExcceed.
         */
        private const val MAX_WRAPPER_COUNT = 5
    }

    /**
     * Запрос vast-ролика по указанному запросу.
     *
     * @param request запрос с GroupId
     * @param listener коллбек с загруженным vast'ом, включая список wrapper'ов
     */
    fun loadAd(
        request: VastRequest,
        listener: VastReqListener?,
        timeoutMillis: Int = DEFAULT_XML_TIMEOUT_MILLIS
    ) {
        // Every hop adds to this new list, and requestStartTs stays fixed for the whole chain, so
        // the reported times are cumulative.
        loadAd(
            request = request,
            loadedVasts = ArrayList(),
            listener = listener,
            wrappersLeft = MAX_WRAPPER_COUNT,
            requestStartTs = System.currentTimeMillis(),
            timeout = timeoutMillis
        )
    }

    private fun loadAd(
        request: VastRequest,
        loadedVasts: ArrayList<VastResponse>,
        listener: VastReqListener?,
        wrappersLeft: Int,
        requestStartTs: Long,
        timeout: Int = DEFAULT_XML_TIMEOUT_MILLIS
    ) {
        // Marks the start of this hop only and is used to shrink the next hop's timeout, unlike
        // requestStartTs.
        val reqStartTs = System.currentTimeMillis()
        // Example: the first call has wrappersLeft 5, which gives 0; the third hop has
        // wrappersLeft 3, which gives 2.
        val wrapperCount = MAX_WRAPPER_COUNT - wrappersLeft
        networkExecutor.execute(
            request = request,
            listener = object : AbstractRequestListener<VastResponse>() {
                override fun onAfterRequest(response: VastResponse?) {
                    val rqTime = System.currentTimeMillis() - requestStartTs
                    val code = response?.code ?: -1
                    val vast = response?.vast

                    // A failed response is not added to loadedVasts, so the listener still gets
                    // the wrappers loaded by earlier hops.
                    if (response == null || vast == null || !response.isSuccess) {
                        // The branches are checked in order. A transport exception wins over a bad
                        // status code, and a status code outside 200..204 wins over the noBanner
                        // and noAd flags.
                        val ex = when {
                            response?.exception is TimeoutException -> {
                                VastTimeoutException()
                            }
                            response?.exception != null -> response.exception
                            response?.code != null &&
                                code !in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_NO_CONTENT -> {
                                // Example: code 404 ends the chain here with
                                // VastInvalidResponseCodeException(404), and the return skips the
                                // shared callFinish below.
                                callFinish(
                                    listener,
                                    loadedVasts,
                                    request,
                                    VastInvalidResponseCodeException(code),
                                    rqTime,
                                    wrapperCount,
                                    code
                                )
                                return
                            }
                            response?.noBanner == true -> {
                                VastNoBannerException()
                            }
                            response?.noAd == true -> {
                                VastNoAdException()
                            }
                            else -> {
                                UnknownVastException()
                            }
                        }

                        callFinish(
                            listener = listener,
                            loadedVasts = loadedVasts,
                            request = request,
                            exception = ex,
                            millisSinceReq = rqTime,
                            wrapperCount = wrapperCount,
                            responseCode = code
                        )
                        return
                    }

                    // The response is added before the wrapper check, so wrapper documents come in
                    // the list ahead of the inline ad they lead to.
                    loadedVasts.add(response)
                    if (vast.isWrapper) {
                        if (wrappersLeft > 0) {
                            val reqTime = System.currentTimeMillis() - reqStartTs
                            // This shadows the parameter with the time left after this hop. With
                            // 3500 ms and a 1200 ms hop, the next hop gets 2300 ms; a 3600 ms hop
                            // gives -100 and ends with a timeout.
                            val timeout = timeout - reqTime
                            if (timeout < 0) {
                                callFinish(
                                    listener,
                                    loadedVasts,
                                    request,
                                    VastTimeoutException(),
                                    rqTime,
                                    wrapperCount,
                                    code
                                )
                                return
                            }
                            val url = vast.wrapper.wrappedUri
                            val groupId = request.groupId
                            val wrapperRequest = VastRequest(url, groupId)

                            loadAd(
                                request = wrapperRequest,
                                loadedVasts = loadedVasts,
                                listener = listener,
                                wrappersLeft = wrappersLeft - 1,
                                requestStartTs = requestStartTs,
                                timeout = timeout.toInt()
                            )
                        } else {
                            callFinish(
                                listener,
                                loadedVasts,
                                request,
                                VastWrapperLimitExcceed(),
                                rqTime,
                                wrapperCount,
                                code
                            )
                            return
                        }
                    } else {
                        // The error URLs are sent as pixels with no listener, then the chain ends
                        // without an exception, the same as an ordinary inline ad.
                        if (vast.isError) {
                            val pixelRequests =
                                vast.errors.map { PixelRequest(it) }
                            networkExecutor.executeList(pixelRequests, null)
                            callFinish(
                                listener,
                                loadedVasts,
                                request,
                                null,
                                rqTime,
                                wrapperCount,
                                code
                            )
                        } else {
                            callFinish(
                                listener,
                                loadedVasts,
                                request,
                                null,
                                rqTime,
                                wrapperCount,
                                code
                            )
                        }
                    }
                }
            },
            overrideTimeoutMillis = timeout
        )
    }

    private fun callFinish(
        listener: VastReqListener?,
        loadedVasts: ArrayList<VastResponse>,
        request: VastRequest,
        exception: Exception?,
        millisSinceReq: Long,
        wrapperCount: Int,
        responseCode: Int
    ) {
        val endpoint = networkExecutor.endpoint
        // Reports the URL of the request that ended the chain, which after wrappers is the last
        // wrapped URI, with the endpoint's extra GET parameters added.
        val url = request.getUrl(endpoint).addParametersToUrl(endpoint.getAdditionalGetParameters())!!
        // With a null listener nothing is reported, but error pixels are still sent.
        listener?.onVastLoaded(
            loadedVasts,
            VastReqStats(
                url = url,
                exception = exception,
                millisSinceReq = millisSinceReq,
                loadedVastsCount = loadedVasts.size,
                wrapperCount = wrapperCount,
                responseCode = responseCode,
            )
        )
    }
}
