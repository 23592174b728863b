/*
 * Loads chart pages from the network and sends them to a ChartView, replacing the list on refresh
 * or appending to it on load-more. Both paths go through loadMoreItems, which cancels any running
 * request, asks haveMore whether another page exists, and sends a request that gets the last
 * successful response. The listener callbacks update shared paging state (lastSuccessResponse,
 * isErrorResponse, lastResponseCode), and the next call reads it. For that reason a refresh must
 * reset that state first. Dependencies are injected in init and must be in place before any
 * loading starts.
 */
package com.norrenor.ui.fragment.chart

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.VoteManager
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.chart.RtChartItem
import com.norrenor.network.request.chart.RtChartResponse
import com.norrenor.network.request.chart.RtChartsRequest
import com.norrenor.utils.Functions
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class ChartPresenter : MvpPresenter<ChartView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Inject
    @Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint
    @Inject
    lateinit var voteManager: VoteManager
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager
    @Inject
    internal lateinit var context: Context

    init {
        MuzApp.component.inject(this)
    }

    /**
     * Cancels any in-flight request before the presenter's own teardown runs.
     */
    override fun onDestroy() {
        stopLoading()
        super.onDestroy()
    }

    /**
     * Holds the id the executor returned for the running request, or null when none is tracked;
     * stopLoading checks this.
     */
    private var currentRequestId: Long? = null
    private var isErrorResponse: Boolean? = null //если сервер вернул неуспешный ответ
    /**
     * Holds the status code from the last success or error callback. It is null after a refresh
     * reset or after an error that had no response object. Outside code can read it, but private
     * set keeps writes inside this class.
     */
    @Volatile
    var lastResponseCode: Int? = null
        private set

    /**
     * Collects the kept chart items of each accepted page, in arrival order.
     */
    private var items: MutableList<RtChartItem> = mutableListOf()

    /**
     * Holds the last accepted page, or null before the first one. Its hash marks the state a
     * request started from, and it feeds haveMore and the next request.
     */
    private var lastSuccessResponse: RtChartResponse? = null

    /**
     * Appends the next page; a null result (nothing more to load) is sent as an empty list, so the
     * view is still called.
     */
    fun onLoadMore() {
        loadMoreItems({ list ->
            viewState.appendData(list ?: mutableListOf())
        })
    }

    fun onRefresh() {
        clearAndLoadData()
    }

    /**
     * Resets paging state first, so haveMore treats the next request as the first page; the result
     * then replaces the view's list.
     */
    private fun clearAndLoadData() {
        stopAndClear()
        loadMoreItems({ list ->
            viewState.setData(list ?: mutableListOf())
        })
    }

    /**
     * Reports each load through onFinish: null when haveMore says there is nothing to load, the
     * filtered page on accepted success, and an empty list on error or cancel.
     */
    private fun loadMoreItems(onFinish: (List<RtChartItem>?) -> Unit) {
        stopLoading()
        // Snapshots the starting state; a null response hashes to 0, the same as Kotlin's nullable
        // hashCode() used in onSuccess.
        val responseHash = lastSuccessResponse?.hashCode() ?: 0
        if (!haveMore()) {
            onFinish(null)
            return
        }

        val requestParams = "Method" to "Get"
        analyticsManager.sendEvent(AEvent("Request sent chart", requestParams))
        currentRequestId = networkExecutor.execute(
            RtChartsRequest(endpoint, lastSuccessResponse),
            object : AbstractRequestListener<RtChartResponse>() {
                override fun onSuccess(successResponse: RtChartResponse) {

                    val requestParams = "Method" to "Get"
                    analyticsManager.sendEvent(AEvent("Request success chart", requestParams))

                    // ответ на устаревший запрос
                    if (lastSuccessResponse.hashCode() != responseHash) {
                        Functions.log("request spam")
                        return
                    }
                    lastResponseCode = successResponse.statusCode
                    lastSuccessResponse = successResponse
                    // пропускаем чарты с пустым списком треков
                    val list: MutableList<RtChartItem> = ArrayList(successResponse.charts
                        ?.filter { it.tracks?.isEmpty() != true }
                        ?: listOf())
                    items.addAll(list)
                    onFinish(list)
                }

                override fun onError(response: RtChartResponse?) {
                    // Analytics are sent only when a response object exists; without one,
                    // lastResponseCode becomes null.
                    if (response != null) {
                        val requestParams = mapOf("Method" to "Get", "Code" to response.statusCode.toString())
                        analyticsManager.sendEvent(AEvent("Request error chart", null, requestParams))
                    }
                    lastResponseCode = response?.statusCode
                    onFinish(mutableListOf())
                }

                // A cancelled request still finishes with an empty list, so the caller's view
                // update runs.
                override fun onCancel() {
                    onFinish(mutableListOf())
                }

                // Records whether the server answered unsuccessfully; a null response counts as no
                // error.
                override fun onAfterRequest(response: RtChartResponse?) {
                    isErrorResponse = response != null && !response.isSuccess()
                }
            },
            null)
    }

    /**
     * Cancels the tracked request and forgets its id; does nothing when none is tracked.
     */
    private fun stopLoading() {
        if (currentRequestId != null) {
            networkExecutor.cancelRequest(currentRequestId!!)
            currentRequestId = null
        }
    }

    /**
     * Returns true when no page has arrived and no error is recorded, or when the last page has
     * has_next true and a non-null next. Otherwise it returns false; for example, after a failed
     * first request, isErrorResponse is true until a refresh resets it.
     */
    private fun haveMore(): Boolean {
        if (isErrorResponse != true && lastSuccessResponse == null) return true
        if (lastSuccessResponse?.has_next == true && lastSuccessResponse?.next != null) return true
        return false
    }

    /**
     * Cancels the request, then resets paging and status fields so the next load starts from the
     * first page.
     */
    private fun stopAndClear() {
        stopLoading()
        this.lastSuccessResponse = null
        this.isErrorResponse = null
        this.lastResponseCode = null
    }

    fun isVoted(item: RtChartItem): Boolean {
        return voteManager.isVoted(item)
    }
}
