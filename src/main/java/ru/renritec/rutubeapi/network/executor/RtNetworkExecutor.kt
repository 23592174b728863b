/*
 * Runs API requests through OkHttp on an IO thread and delivers their results to listeners on the
 * main thread, with retries, cancellation and a queue of deferred requests. A call to execute
 * registers a RequestInfo in executingRequests. executeInternal then runs execRequestSync inside a
 * Single, and handleResponse chooses between success, retry, parking or error. A request counts as
 * live only while it sits in executingRequests, so cancelRequest removes it and any late result is
 * dropped. Requests that got no response body and allow it are parked in tryLaterRequests and
 * replayed after a CONNECTED broadcast or after any response that has a body.
 */
package ru.renritec.rutubeapi.network.executor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import com.norrenor.network.executor.AbstractRequestListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.exception.RequestCancelledException
import ru.renritec.rutubeapi.network.executor.exception.RtUnknownNetworkException
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode
import com.norrenor.utils.Functions
import com.norrenor.utils.JSONFormatter
import ru.renritec.rutubeapi.network.utils.addParametersToUrl

/**
 * When authDelegate is null the auth token is null too, so no Authorization header is ever added
 * and REQUIRED requests get a local 401.
 */
open class RtNetworkExecutor(
    protected val context: Context,
    val endpoint: Endpoint,
    val loggingEnabled: Boolean,
    private val authDelegate: RtAuthDelegate?
) {
    protected val tag = "NETWORK"

    /**
     * A request counts as live only while it is in this list; compound operations lock on the list
     * itself.
     */
    private val executingRequests = Collections.synchronizedList(mutableListOf<RequestInfo>())
    /**
     * Parked requests are kept with their original listener, which is not called until a replay
     * produces a final outcome.
     */
    private val tryLaterRequests = Collections.synchronizedList(mutableListOf<RequestInfo>())

    private val listeners = mutableListOf<IRtNetworkExecutorListener>()
    /**
     * Holds the URL of the most recently parked request and is passed to listeners together with
     * the count.
     */
    private var tryLaterRequestUrl: String? = null

    /**
     * Stays null until the first notification, so the first call to notifyTryLaterRequestChanged
     * always reaches listeners.
     */
    private var prevTryLaterCount: Int? = null

    fun addListener(listener: IRtNetworkExecutorListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IRtNetworkExecutorListener) {
        listeners.remove(listener)
    }

    /**
     * Replays parked requests only when the broadcast's network info reports CONNECTED; every
     * other state is ignored.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras != null) {
                val netInfo =
                    intent.extras!!.get(ConnectivityManager.EXTRA_NETWORK_INFO) as NetworkInfo?
                if (netInfo != null && netInfo.state == NetworkInfo.State.CONNECTED) {
                    tryAgainLaterRequests()
                } else {
                    val noConnectivity: Boolean =
                        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                }
            }
        }
    }

    init {
        context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Each phase is limited to 20 seconds; an overall limit comes only from overrideTimeoutMillis
     * in executeInternal.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    val userAgent: String
        get() {
            if (cachedUserAgent == null) {
                cachedUserAgent = "RenritecAndroid(${Functions.getDeviceName()})"
            }
            return cachedUserAgent!!
        }

    private var cachedUserAgent: String? = null

    /**
     * Starts every request at once and fires the array listener a single time, when the counter
     * reaches zero. For example, three requests set the counter to 3, and the third onAfterRequest
     * calls onFinish with three entries. Retries do not call onAfterRequest, so each request is
     * counted once, on its final outcome. An empty list finishes immediately with an empty map.
     */
    fun executeList(
        requests: List<BaseRequest<out BaseResponse>>,
        listener: AbstractRequestArrayListener?,
        overrideTimeoutMillis: Int? = null
    ) {
        if (requests.isEmpty()) {
            listener?.onFinish(emptyMap())
            return
        }

        val responseMap = HashMap<BaseRequest<out BaseResponse>, BaseResponse>()
        val count = AtomicInteger(requests.size)

        requests.forEach { request ->
            execute(request, object : AbstractRequestListener<BaseResponse>() {
                override fun onAfterRequest(response: BaseResponse?) {
                    responseMap[request] = response!!
                    // the array listener is notified once every request has finished
                    if (count.decrementAndGet() == 0) {
                        listener?.onFinish(responseMap)
                    }
                }
            }, overrideTimeoutMillis)
        }
    }

    /**
     * The lambda runs from onAfterRequest, which fires on success, error and cancellation alike.
     */
    fun <E : BaseResponse, T : BaseRequest<out E>> execute(
            request: T,
            onFinish: (E) -> Unit
    ): Long =
            execute(request, object : AbstractRequestListener<E>() {
                override fun onAfterRequest(response: E?) {
                    onFinish(response!!)
                }
            })

    @Suppress("UNCHECKED_CAST")
    fun <E : BaseResponse, T : BaseRequest<out E>> execute(
            request: T,
            listener: AbstractRequestListener<E>? = null,
            overrideTimeoutMillis: Int? = null
    ): Long {
        // The timeout is stored on the request so that retries started by handleResponse reuse it.
        overrideTimeoutMillis?.let { request.overrideTimeoutMillis = it }
        val requestInfo = RequestInfo(
                request as BaseRequest<BaseResponse>,
                listener as AbstractRequestListener<BaseResponse>?
        )
        synchronized (executingRequests) {
            executingRequests.add(requestInfo)
        }
        // The returned uniqueId is the key that cancelRequest and its callers use.
        return executeInternal(request, listener)
    }

    /**
     * A request also counts as cancelled once handleResponse has removed it, so each result is
     * dispatched at most once.
     */
    private fun <E : BaseResponse, T : BaseRequest<out E>> isCancelled(request: T): Boolean =
            findExecutingRequest(request) == null

    protected open fun <E : BaseResponse, T : BaseRequest<out E>> executeInternal(
            request: T,
            listener: AbstractRequestListener<E>?
    ): Long {
        // isRepeatAllowed compares this counter against 4. Attempt one sets it to 1, and retries
        // continue while it is below 4, so a request starting from 0 makes at most four attempts.
        request.tryCount++

        Single.fromCallable { Wrapper(execRequestSync(request)) }
            .timeout((request.overrideTimeoutMillis?.toLong()) ?: Long.MAX_VALUE, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { handleResponse(request, listener, it.response) },
                Consumer {
                    // An error, including a timeout, becomes a response with no body and no code.
                    // Its responseIsNull is therefore true, which makes it a candidate for
                    // parking.
                    it.printStackTrace()
                    val response = createResponseFromString(request, null, null).apply {
                        exception = it as? Exception ?: RtUnknownNetworkException()
                    }
                    handleResponse(request, listener, response)
                }
            )

        return request.uniqueId
    }

    protected open fun <E : BaseResponse, T : BaseRequest<out E>> handleResponse(
            request: T,
            listener: AbstractRequestListener<E>?,
            response: E
    ) {
        // cancelRequest has already notified the listener, so a result that arrives after
        // cancellation is dropped.
        if (isCancelled(request)) return

        // The entry is removed before dispatch so that a retry through execute registers a fresh
        // RequestInfo.
        val requestInfo = findExecutingRequest(request)
        synchronized (executingRequests) {
            requestInfo?.let { executingRequests.remove(it) }
        }

        when {
            response.isSuccess -> {
                listener?.onSuccess(response)
                listener?.onAfterRequest(response)
            }
            // Retries are checked before parking, so a retriable request is parked only after its
            // attempts are used up. Its tryCount is then reset to 0 so a replay gets a full set of
            // attempts again.
            isRepeatAllowed(request, response.code) -> execute(request, listener, request.overrideTimeoutMillis)
            // The listener is not called here; the request waits in tryLaterRequests until
            // tryAgainLaterRequests replays it.
            response.responseIsNull == true && request.tryLaterAllowed -> {
                synchronized (tryLaterRequests) {
                    tryLaterRequestUrl = requestInfo?.request?.getUrl(endpoint)
                    requestInfo?.let { tryLaterRequests.add(it) }
                }
                requestInfo?.call = null
                request.tryCount = 0
                notifyTryLaterRequestChanged()
            }
            else -> {
                listener?.onError(response)
                listener?.onAfterRequest(response)
            }
        }

        // A response that has a body shows the network is reachable, so any parked requests are
        // replayed.
        if (response.responseIsNull == false) {
            tryAgainLaterRequests()
        }
    }

    /**
     * Takes a snapshot, clears the queue, notifies listeners, then re-executes each snapshot entry
     * with its stored listener.
     */
    fun tryAgainLaterRequests(): Unit {
        val listRequests = ArrayList(tryLaterRequests)
        synchronized (tryLaterRequests) {
            tryLaterRequests.clear()
        }
        notifyTryLaterRequestChanged()
        listRequests.forEach {
            execute(it.request, it.listener)
        }
    }

    /**
     * Listeners are notified only when the size differs from the last reported value. For example,
     * going from 1 to 2 parked requests is reported, while clearing an already empty queue is not.
     */
    private fun notifyTryLaterRequestChanged() {
        if (prevTryLaterCount == null || prevTryLaterCount != tryLaterRequests.size) {
            prevTryLaterCount = tryLaterRequests.size
            listeners.forEach {
                it.onTryLaterRequestsCountChanged(tryLaterRequestUrl, tryLaterRequests.size)
            }
        }
    }

    /**
     * None never retries. NoInternet retries on any non-success result until tryCount reaches 4.
     * Not401 does the same but stops at once when the code is 401; a null code still retries.
     */
    private fun <E : BaseResponse, T : BaseRequest<out E>> isRepeatAllowed(request: T, code: Int?): Boolean {
        return when (request.retryType) {
            RetryType.None -> false
            RetryType.NoInternet -> request.tryCount < 4
            RetryType.Not401 -> request.tryCount < 4 && (null == code || code != 401)
        }
    }

    /**
     * Matches by request equality, so the entry found is the one that execute registered for this
     * same request object.
     */
    private fun <E : BaseResponse, T : BaseRequest<out E>> findExecutingRequest(request: T): RequestInfo? {
        synchronized (executingRequests) {
            return executingRequests.firstOrNull { it.request == request }
        }
    }

    /**
     * Each matching request is removed and its in-flight OkHttp call cancelled. Its listener then
     * receives onError and onAfterRequest with a RequestCancelledException, on the main thread:
     * directly if already there, otherwise through a posted Handler. Parked entries with the id
     * are dropped without notifying their listeners.
     */
    fun cancelRequest(uniqueId: Long) {
        synchronized (executingRequests) {
            executingRequests
                .filter { it.request.uniqueId == uniqueId }
                .forEach {
                    executingRequests.remove(it)
                    it.call?.apply { cancel() }
                    val response = createResponseFromString(it.request, null, null).apply {
                        exception = RequestCancelledException()
                    }

                    if (Looper.getMainLooper().thread == Thread.currentThread()) {
                        Functions.log("cancelRequest( $uniqueId ) ${it.request::class.simpleName} called listeners in MainThread")
                        it.listener?.onError(response)
                        it.listener?.onAfterRequest(response)
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            it.listener?.onError(response)
                            it.listener?.onAfterRequest(response)
                        }
                    }
                }

            tryLaterRequests.removeAll { it.request.uniqueId == uniqueId }
            notifyTryLaterRequestChanged()
        }
    }

    /**
     * filter copies the matches, so cancelRequest can remove entries while this loop runs; parked
     * requests of the group are dropped silently.
     */
    fun cancelRequestGroup(groupId: String) {
        synchronized (executingRequests) {
            executingRequests
                    .filter { it.request.groupId == groupId }
                    .forEach {
                        cancelRequest(it.request.uniqueId)
                    }
        }
        synchronized(tryLaterRequests) {
            tryLaterRequests.removeAll { it.request.groupId == groupId }
        }
        notifyTryLaterRequestChanged()
    }

    @Throws(InterruptedException::class)
    protected open fun <E : BaseResponse, T : BaseRequest<out E>> execRequestSync(request: T): E {
        // Appends the endpoint's additional GET parameters to the request's own URL.
        val url = request.getUrl(endpoint).addParametersToUrl(endpoint.getAdditionalGetParameters())!!

        val method = request.requestMethod()

        val body = request.getBody().let {
            // OkHttp rejects a null body for POST, PUT and PATCH, so an empty form body is used in
            // its place.
            if (it == null && (method == METHOD.POST || method == METHOD.PUT || method == METHOD.PATCH)) {
                return@let FormBody.Builder().build()
            }
            return@let it
        }

        val builder = Request.Builder()
                .method(method.name, body)
                .url(url)
                .tag(request.uniqueId)

        if (loggingEnabled) {
            Functions.log(
                    tag,
                    "${request.javaClass.simpleName}: $method ${url.trim()}"
            )
        }

        // add token header if required
        val authToken: String? = authDelegate?.authToken

        // No network call is made; a local "{}" body with code 401 is returned instead, so a
        // Not401 request fails without retrying.
        if (request.getAuthorizationMode() == RtRequestAuthMode.REQUIRED && authToken == null) {
            Functions.log(tag, "${request::class.simpleName}: requires authorization, but token = NULL")
            return createResponseFromString(request, "{}", 401)
        }

        // The token is sent only when it exists, the mode is not FORBIDDEN, and the case is not an
        // auto-created user under ALLOWED_EXCEPT_AUTO_CREATED_USERS. For example, with a token in
        // that mode, an auto-created user gets no header while an ordinary user does.
        val requestExecutionAllowed = !(request.getAuthorizationMode() == RtRequestAuthMode.ALLOWED_EXCEPT_AUTO_CREATED_USERS
                && authToken != null
                && authDelegate != null
                && authDelegate.isAutoCreatedUser())
                && request.getAuthorizationMode() != RtRequestAuthMode.FORBIDDEN
                && authToken != null

        if (requestExecutionAllowed) {
            builder.addHeader("Authorization", "Token $authToken")
            builder.addHeader("x-ally", "1")
        }

        builder.addHeader("User-Agent", userAgent)

        endpoint.getRequiredHeaders().forEach {
            builder.addHeader(it.first, it.second)
        }

        // Request headers are appended after the endpoint headers, and addHeader keeps duplicates,
        // so a repeated name is sent twice.
        for (pair in request.requiredHeaders) {
            builder.addHeader(pair.first, pair.second)
        }

        val call = okHttpClient.newCall(builder.build())

        var response: Response? = null
        // A request cancelled while it waited for its IO thread is answered here without a round
        // trip.
        if (isCancelled(request)) return createCanceledResponse(request)

        var resultString: String? = null
        try {
            // Storing the call lets cancelRequest abort it mid-flight. OkHttp then throws from
            // execute, and the catch below builds a response that handleResponse drops as
            // cancelled.
            findExecutingRequest(request)?.call = call
            response = call.execute()
            resultString = response?.body()?.string()

            if (loggingEnabled && request.needLogResponseBody()) {
                val resultLog = ":\n${JSONFormatter.formatStr(resultString)}"
                Functions.log(
                    tag,
                    "${request.responseClass.simpleName} " +
                            "${request.getUrl(endpoint).addParametersToUrl(endpoint.getAdditionalGetParameters())!!}, " +
                            "code = ${response.code()}$resultLog"
                )
            }
            // Non-2xx bodies are parsed as well; success is judged by the response's isSuccess.
            return createResponseFromString(request, resultString, response.code())
        } catch (e: Exception) {
            Functions.log(tag, "${request.javaClass.simpleName} ERROR: ${e.localizedMessage}")
            // A thrown exception yields a response with no body, so responseIsNull is true and the
            // request may be retried or parked.
            return createResponseFromString(request, null, null).apply { exception = e }
        } finally {
            // The body is closed whether parsing succeeded or failed.
            response?.body()?.close()
        }
    }

    /**
     * The request is already gone from executingRequests, so handleResponse discards this
     * response.
     */
    private fun <E : BaseResponse, T : BaseRequest<out E>> createCanceledResponse(request: T): E {
        return request.responseClass.newInstance().apply {
            exception = RequestCancelledException()
            this.request = request
            this.responseIsNull = true
        }
    }

    /**
     * Parses the body when there is one. If parsing throws or there is no body, it builds an empty
     * instance through the response class's no-argument constructor. responseIsNull reflects only
     * a missing body string, so an empty string counts as a body. The code and the request
     * back-reference are always set.
     */
    protected fun <E : BaseResponse, T : BaseRequest<out E>> createResponseFromString(
        request: T,
        responseBody: String?,
        code: Int?
    ): E {
        var exception: Exception? = null
        val response = try {
            responseBody?.let { request.parseResponse(it) }
        } catch (e: Exception) {
            exception = e
            null
        } ?: request.responseClass.newInstance()
        response?.code = code
        response?.exception = if (response?.isSuccess == true) exception else null
        response?.responseIsNull = responseBody == null
        response?.request = request
        return response!!
    }

    private data class Wrapper<E : BaseResponse>(val response: E)

    /**
     * Holds the request, its listener and its live OkHttp call. The call is set in execRequestSync
     * and cleared when the request is parked.
     */
    protected data class RequestInfo(
            val request: BaseRequest<BaseResponse>,
            val listener: AbstractRequestListener<BaseResponse>?,
            var call: Call? = null
    )

}
