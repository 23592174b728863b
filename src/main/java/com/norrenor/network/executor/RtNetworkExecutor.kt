/*
 * Sends HTTP requests described by BaseRequest objects through one shared OkHttpClient, and keeps
 * each request that is in flight in executingRequests so it can be cancelled, retried or
 * postponed. execute registers the request, and executeInternal runs execRequestSync on the io
 * scheduler. The result is delivered on the main thread to handleResponse, which chooses between
 * success, retry, postponement or error. Requests that got no response and allow it are parked in
 * tryLaterRequests, and are re-sent when connectivity returns or when any later response arrives.
 * Removing a request's entry from executingRequests is what cancels it, because every later stage
 * checks that the entry is still there.
 */
package com.norrenor.network.executor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.norrenor.model.DeviceIdProvider
import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseRequest
import com.norrenor.network.request.base.BaseResponse
import com.norrenor.network.request.base.RtRequestAuthMode
import com.norrenor.utils.Functions
import com.norrenor.utils.JSONFormatter
import com.norrenor.utils.addParametersToUrl
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Creating an instance registers a connectivity receiver on context, so each instance listens for
 * network changes from construction on.
 */
open class RtNetworkExecutor(
    protected val context: Context,
    val endpoint: Endpoint,
    val loggingEnabled: Boolean,
    var authDelegate: RtAuthDelegate?,
    val deviceIdProvider: DeviceIdProvider
) {

    /**
     * Filled on the first read of userAgent and reused afterwards.
     */
    private var cachedUserAgent: String? = null

    protected val tag: String = "NETWORK"

    /**
     * Pairs a request with its listener and, once execRequestSync has built it, the OkHttp Call,
     * so that cancellation and timeouts can abort the network call.
     */
    protected data class RequestInfo(
        val request: BaseRequest<BaseResponse>,
        val listener: AbstractRequestListener<BaseResponse>?,
        var call: Call? = null
    )

    /**
     * An entry here is what marks a request as live: isCancelled and handleResponse look requests
     * up by equality, so a result that arrives after its entry is removed is ignored.
     */
    private val executingRequests = Collections.synchronizedList(arrayListOf<RequestInfo>())
    /**
     * Holds requests that ended with no response and had tryLaterAllowed set, together with their
     * listeners, until tryAgainLaterRequests sends them again.
     */
    private val tryLaterRequests = Collections.synchronizedList(arrayListOf<RequestInfo>())

    /**
     * The jar builds the two cookies fresh for every request and discards any cookies the server
     * sets, since saveFromResponse is empty; the connect, write and read limits of 20 seconds
     * apply separately.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(object : CookieJar {
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val list = ArrayList<Cookie>()
                list.add(createNonPersistentCookie("vid", deviceIdProvider.id))
                list.add(createNonPersistentCookie("session", "androidsession"))
                if (loggingEnabled) {
                    Log.e("vid", deviceIdProvider.id)
                }
                return list
            }

            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

            }
        })
        .addInterceptor(
            HttpLoggingInterceptor().setLevel(
                if (loggingEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            )
        )
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * No expiry is set, so OkHttp treats the cookie as a session cookie, and secure limits it to
     * HTTPS.
     */
    fun createNonPersistentCookie(name: String, value: String): Cookie {
        return Cookie.Builder()
            .domain("media.example")
            .path("/")
            .name(name)
            .value(value)
            .httpOnly()
            .secure()
            .build()
    }

    /**
     * Observers that receive the number of postponed requests whenever that queue changes.
     */
    private val listeners: MutableList<IRtNetworkExecutorListener> = arrayListOf()

    fun addListener(listener: IRtNetworkExecutorListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IRtNetworkExecutorListener) {
        listeners.remove(listener)
    }

    // Re-sends postponed requests once the network is connected again
    private val networkReceiver = object : BroadcastReceiver() {
        // Only a CONNECTED state in the networkInfo extra triggers a re-send of the postponed
        // queue.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras != null) {
                val ni = intent.extras!!.get("networkInfo") as NetworkInfo?
                if (ni != null && ni.state == NetworkInfo.State.CONNECTED) {
                    tryAgainLaterRequests()
                } else {
                    intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                        java.lang.Boolean.FALSE
                    )
                }
            }
        }
    }

    init {
        context.registerReceiver(
            networkReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    val userAgent: String
        get() {
            if (cachedUserAgent == null) {
                cachedUserAgent = "NorreNorAndroid(" + Functions.getDeviceName() + ")"
            }
            return cachedUserAgent!!
        }

    /**
     * Starts every request at once and calls listener.onFinish a single time, when the counter
     * that starts at requests.size reaches zero; with 3 requests, the third onAfterRequest brings
     * it from 1 to 0 and delivers the map. Results arrive on the main thread. A request moved to
     * the try-later queue does not call onAfterRequest, so onFinish waits until that request
     * finally completes.
     */
    fun executeList(
        requests: List<BaseRequest<out BaseResponse>>,
        listener: AbstractRequestArrayListener?,
        overrideTimeoutMillis: Int? = null
    ) {
        if (requests.isEmpty()) {
            listener?.onFinish(mapOf())
            return
        }

        val responseMap = hashMapOf<BaseRequest<*>, BaseResponse?>()
        val count = AtomicInteger(requests.size)

        requests.forEach {
            execute(it, object : AbstractRequestListener<BaseResponse>() {
                override fun onAfterRequest(response: BaseResponse?) {
                    responseMap[it] = response
                    if (count.addAndGet(-1) == 0) {
                        listener?.onFinish(responseMap)
                    }
                }
            }, overrideTimeoutMillis)
        }
    }

    /**
     * The override is written onto the request itself, so retries and later re-sends keep the same
     * timeout. The returned uniqueId is the handle for cancelRequest.
     */
    fun <E : BaseResponse, T : BaseRequest<out E>> execute(
        request: T,
        listener: AbstractRequestListener<E>?,
        overrideTimeoutMillis: Int? = null
    ): Long {
        if (overrideTimeoutMillis != null) {
            request.overrideTimeoutMillis = overrideTimeoutMillis
        }
        synchronized(executingRequests) {
            @Suppress("UNCHECKED_CAST")
            executingRequests.add(RequestInfo(request as BaseRequest<BaseResponse>, listener as AbstractRequestListener<BaseResponse>?))
        }
        return executeInternal(request, listener)
    }

    /**
     * Boxes the nullable result, because an RxJava Single cannot emit null.
     */
    private data class Wrapper<E : BaseResponse?>(val response: E)

    /**
     * True once the entry is gone, whether it was cancelled or its response has already been
     * handled.
     */
    private fun isCancelled(request: BaseRequest<*>): Boolean {
        val executingRequest: RequestInfo? = findExecutingRequest(request)
        return executingRequest == null
    }

    /**
     * tryCount goes up once per attempt and feeds isRepeatAllowed. Without an override the timeout
     * is Long.MAX_VALUE, so in practice none applies. A timeout or a thrown error cancels the
     * stored Call and is handled exactly like a null response.
     */
    protected open fun <E : BaseResponse, T : BaseRequest<out E>> executeInternal(
        request: T,
        listener: AbstractRequestListener<E>?
    ): Long {
        request.tryCount++

        Single.fromCallable<Wrapper<E?>> { Wrapper(execRequestSync(request)) }
            .timeout(
                request.overrideTimeoutMillis?.toLong()
                    ?: Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper ->
                handleResponse(request, listener, wrapper.response)
            }) { throwable ->
                throwable.printStackTrace()
                findExecutingRequest(request)?.call?.cancel()
                handleResponse<E, T>(
                    request,
                    listener,
                    null
                 )
            }

        return request.uniqueId
    }

    /**
     * The order of checks is: success, then retry, then postpone a missing response, then error.
     * For example, with RetryType.Not401 and tryCount 1, a 500 response is retried and a 401
     * response goes to onError. Removing the entry under the lock means only one handler goes on
     * for a given request.
     */
    protected open fun <E : BaseResponse, T : BaseRequest<out E>> handleResponse(
        request: T,
        listener: AbstractRequestListener<E>?,
        response: E?
    ) {
        if (isCancelled(request)) {
            return
        }
        val rq: RequestInfo? = synchronized(executingRequests) {
            findExecutingRequest(request)?.also { executingRequests.remove(it) }
        } ?: return

        if (response?.isSuccess() == true) {
            listener?.onSuccess(response)
            listener?.onAfterRequest(response)
        } else if (isRepeatAllowed(request, response?.statusCode)) {
            // Registers a new entry and raises tryCount again.
            execute(request, listener, request.overrideTimeoutMillis)
        } else if (response == null && request.tryLaterAllowed) {
            synchronized(tryLaterRequests) {
                rq?.run { tryLaterRequests.add(this) }
            }
            // tryCount is reset so that a re-sent request gets its full set of attempts again.
            rq?.call = null
            request.tryCount = 0
            notifyTryLaterRequestChanged()
        } else {
            listener?.onError(response)
            listener?.onAfterRequest(response)
        }
        // Any response, even an error, shows the server is reachable, so the postponed requests
        // are flushed.
        if (response != null) {
            tryAgainLaterRequests()
        }
    }

    /**
     * The queue is copied and cleared before re-sending, so requests that fail again land in a
     * fresh queue and not in the list being iterated.
     */
    fun tryAgainLaterRequests() {
        val requests = ArrayList(tryLaterRequests)
        synchronized(tryLaterRequests) {
            tryLaterRequests.clear()
        }
        notifyTryLaterRequestChanged()
        requests.forEach {
            execute(it.request, it.listener)
        }
    }

    private fun notifyTryLaterRequestChanged() {
        listeners.forEach {
            it.onTryLaterRequestsCountChanged(tryLaterRequests.size)
        }
    }

    /**
     * tryCount is raised before each attempt, so the limit of 4 allows at most four attempts:
     * after the fourth, tryCount is 4 and retrying stops. NoInternet retries on any failure,
     * including a null response.
     */
    private fun isRepeatAllowed(request: BaseRequest<*>, responseCode: Int?): Boolean {
        return when (request.retryType) {
            RetryType.None -> false
            RetryType.NoInternet -> request.tryCount < 4
            RetryType.Not401 -> request.tryCount < 4 && responseCode != 401
        }
    }

    /**
     * Matches by the request's equals, not by uniqueId.
     */
    private fun findExecutingRequest(request: BaseRequest<*>): RequestInfo? {
        return synchronized(executingRequests) {
            executingRequests.firstOrNull { it.request == request }
        }
    }

    /**
     * Aborts the Call and always reports onError(null), onCancel and onAfterRequest on the main
     * thread, posting to it when called from another thread. Because the entry is removed, a
     * response that comes in later is dropped by handleResponse. Postponed copies of the request
     * are discarded as well.
     */
    fun cancelRequest(uniqueId: Long) {
        synchronized(executingRequests) {
            val removed = executingRequests.filter { it.request.uniqueId == uniqueId }
            removed.forEach {
                executingRequests.remove(it)
                it.call?.cancel()
                if (Looper.getMainLooper().thread === Thread.currentThread()) {
                    it.listener?.onError(null)
                    it.listener?.onCancel()
                    it.listener?.onAfterRequest(null)
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        it.listener?.onError(null)
                        it.listener?.onCancel()
                        it.listener?.onAfterRequest(null)
                    }
                }
            }
            tryLaterRequests.removeAll { it.request.uniqueId == uniqueId }
            notifyTryLaterRequestChanged()
        }
    }

    /**
     * The ids are collected first and then cancelled one by one; cancelRequest's nested lock on
     * the same list is allowed because JVM monitors are re-entrant.
     */
    fun cancelRequestGroup(groupId: String) {
        synchronized(executingRequests) {
            val list = executingRequests.filter { it.request.groupId == groupId }
            list.forEach {
                cancelRequest(it.request.uniqueId)
            }
        }
        synchronized(tryLaterRequests) {
            tryLaterRequests.removeAll { it.request.groupId == groupId }
        }
        notifyTryLaterRequestChanged()
    }

    /**
     * Runs on an io thread and blocks until the call returns. The final URL adds the endpoint's
     * extra GET parameters, and the OkHttp request is tagged with uniqueId.
     */
    protected open fun <E : BaseResponse, T : BaseRequest<out E>> execRequestSync(request: T): E? {
        val finalUrl: String = addParametersToUrl(
            request.getUrl(endpoint),
            endpoint.getAdditionalGetParameters()
        )!!

        val requestBody = request.getBody()
        val requestMethod = request.requestMethod()
        var body: RequestBody? = requestBody
        // POST and PUT need a body, so send an empty form when the request has none
        if (requestBody == null && (requestMethod == METHOD.POST || requestMethod == METHOD.PUT)) {
            body = FormBody.Builder().build()
        }

        val requestBuilder = Request.Builder()
            .method(requestMethod.name, body)
            .url(finalUrl)
            .tag(request.uniqueId)

        if (loggingEnabled) {
            Functions.log(
                tag,
                ("${request.javaClass.simpleName}: $requestMethod ${finalUrl.trim()}")
            )
        }

        // A REQUIRED request without a token gets a made-up 401 response with an empty JSON body
        // and never reaches the network, so Not401 will not retry it. A token is attached unless
        // the mode is FORBIDDEN.
        val authMode = request.getAuthorizationMode()
        var token: String? = null
        if (authDelegate != null) {
            token = authDelegate!!.authToken
        }
        if (authMode == RtRequestAuthMode.REQUIRED && token == null) {
            return createResponseFromString<E, T>(request, "{}", 401)
        }

        if (authMode != RtRequestAuthMode.FORBIDDEN && token != null) {
            request.addHeader("Authorization", "Token $token")
            request.addHeader("x-ally", "1")
        }

        requestBuilder.addHeader("User-Agent", userAgent)
        for ((first, second) in endpoint.getRequiredHeaders()) {
            requestBuilder.addHeader(first, second)
        }
        for ((first, second) in request.getRequiredHeaders()) {
            requestBuilder.addHeader(first, second)
        }

        val call = okHttpClient.newCall(requestBuilder.build())
        // A request cancelled while it was being built never reaches the network; its null result
        // is later ignored because its entry is gone.
        if (isCancelled(request)) {
            return null
        }

        try {
            // Storing the Call lets cancelRequest and the timeout path cancel a blocking execute.
            findExecutingRequest(request)?.apply {
                this.call = call
            }
            val response = call.execute()
            val statusCode = response.code()
            // The body is read fully into a string before it is closed.
            val responseBody = response.body()?.string()
            response.body()?.close()
            if (loggingEnabled && request.needLogResponseBody()) {
                val formattedBody = ":\n" + JSONFormatter.formatStr(responseBody)
                val url = addParametersToUrl(
                    request.getUrl(endpoint),
                    endpoint.getAdditionalGetParameters()
                )!!
            }
            return createResponseFromString(request, responseBody, statusCode)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * When parsing fails or there is no body, an empty instance of responseClass is made by
     * reflection. The stack trace is printed only for status codes 200 to 204, where parsing was
     * expected to work. The status code and the request are always attached, so isSuccess can
     * judge the result.
     */
    protected fun <E : BaseResponse, T : BaseRequest<out E>> createResponseFromString(
        request: T,
        responseBody: String?,
        statusCode: Int
    ): E {
        var res: E? = null
        if (responseBody != null) {
            try {
                res = request.parseResponse(responseBody)
            } catch (ex: Exception) {
                if (statusCode in 200..204) {
                    ex.printStackTrace()
                }
            }
        }
        if (res == null) {
            res = request.responseClass.newInstance()!!
        }
        res.statusCode = statusCode
        res.request = request
        return res
    }
}
