/*
 * Drives the vote screen by handing the chart's tracks to the view and sending the user's vote.
 * The init block has Dagger fill the injected fields and copies the chart's tracks into
 * initialItems. The first load then moves them into items. A vote first checks the stored token
 * with a profile request, then sends the vote request and keeps its id in currentRequestId so
 * stopLoading can cancel it. The vote listener's callbacks set isErrorResponse, lastResponseCode
 * and votedChart, and haveMore reads isErrorResponse together with lastSuccessResponse.
 */
package com.norrenor.ui.fragment.vote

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
import com.norrenor.network.request.auth.ProfileRequest
import com.norrenor.network.request.auth.ProfileResponse
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.network.request.vote.RtVoteRequest
import com.norrenor.network.request.vote.RtVoteResponse
import com.norrenor.ui.fragment.auth.AuthStorage
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class VotePresenter(val params: VoteFragment.Params) : MvpPresenter<VoteView>() {

    @Inject
    internal lateinit var context: Context
    @field:[Inject Named("MUZ_TV_ENDPOINT")]
    internal lateinit var endpoint: Endpoint
    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Inject
    lateinit var authStorage: AuthStorage
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var voteManager: VoteManager

    /**
     * initialItems holds the chart's tracks as given, while items is what has been handed to the
     * view and stays empty until the first load copies initialItems into it.
     */
    private var initialItems: MutableList<RtTrackItem> = mutableListOf()
    private var items: MutableList<RtTrackItem> = mutableListOf()

    /** last successful server response  */
    private var lastSuccessResponse: RtVoteResponse? = null

    /** current request id  */
    private var currentRequestId: Long? = null

    /** flag that stores error from the last query  */
    private var isErrorResponse: Boolean? = null

    /**
     * Volatile, so a read on another thread sees the status code written by the vote listener's
     * onError; it stays null until an error code is recorded.
     */
    @Volatile
    var lastResponseCode: Int? = null
        private set

    /** The chart as the vote's answer returns it, with the new sums; the results screen shows it. */
    var votedChart = params.item
        private set

    init {
        MuzApp.component.inject(this)
        // A chart with null tracks gives an empty list, so the first load then shows nothing.
        initialItems.addAll(params.item.tracks ?: mutableListOf())
    }

    fun onLoadMore() {
        loadMoreItems { items: MutableList<RtTrackItem>? ->
            viewState.appendData(items ?: mutableListOf())
        }
    }

    fun onRefresh() {
        clearAndLoadData()
    }

    private fun clearAndLoadData() {
        stopAndClear()
        // The lambda ignores its argument and always sends the whole of this.items, even when
        // haveMore is false and the argument is null.
        loadMoreItems { items: MutableList<RtTrackItem>? ->
            viewState.setData(this.items)
        }
    }

    /**
     * Data is delivered only while items is empty: that call copies initialItems into items and
     * passes them on. Later calls pass an empty list, and null when haveMore is false;
     * stopAndClear leaves items as it is.
     */
    private fun loadMoreItems(onFinish: (items: MutableList<RtTrackItem>?) -> Unit) {
        if (!haveMore()) {
            onFinish(null)
            return
        }

        if (items.size == 0) {
            items.addAll(initialItems)
            onFinish(items)
        } else {
            onFinish(ArrayList())
        }
    }

    private fun stopLoading() {
        currentRequestId?.let {
            networkExecutor.cancelRequest(it)
            currentRequestId = null
        }
    }

    // Before any response arrives there is always more to load
    private fun haveMore(): Boolean {
        // With no error flagged, the left side is true exactly while lastSuccessResponse is null.
        // Otherwise the result needs a saved response with has_next true and a non-null next; for
        // example, isErrorResponse true with no saved response gives false.
        return !(if (isErrorResponse == true) true else lastSuccessResponse != null) || (lastSuccessResponse != null
                && lastSuccessResponse!!.has_next == true
                && lastSuccessResponse!!.next != null)
    }

    /**
     * Resets the response state read by haveMore, cancelling any running request first.
     */
    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
    }

    /**
     * Success, error and cancel all reach showVoteResults, since the result is ignored; a user who
     * is not authorized gets onUnauthorized instead.
     */
    fun vote() {
        vote { result ->
            viewState.showVoteResults()
        }
    }

    /**
     * onFinish gets true on success, false on error and null on cancel, and is never called when
     * the user is not authorized.
     */
    fun vote(onFinish: (result: Boolean?) -> Unit) {
        checkAuth { isAuth ->
            if (isAuth) {
                val authToken = authStorage.accessToken
                analyticsManager.sendEvent(AEvent("Request sent chart_vote", "Method" to "Get"))
                // The id is kept so stopLoading can cancel this request.
                currentRequestId = networkExecutor.execute(
                        RtVoteRequest(authToken, endpoint, params.item, lastSuccessResponse), object : AbstractRequestListener<RtVoteResponse>() {
                    override fun onAfterRequest(response: RtVoteResponse?) {
                        // A null response leaves the flag false; only a non-null response that is
                        // not a success sets it true.
                        isErrorResponse = response != null && !response.isSuccess()
                    }

                    override fun onSuccess(successResponse: RtVoteResponse) {
                        voteManager.voted(params.item)
                        // Falls back to the chart that was voted on when the response carries no
                        // charts.
                        votedChart = successResponse.charts?.firstOrNull() ?: params.item
                        onFinish(true)
                    }

                    override fun onError(response: RtVoteResponse?) {
                        lastResponseCode = response?.statusCode
                        onFinish(false)
                    }

                    override fun onCancel() {
                        onFinish(null)
                    }
                },
                        null
                )
            } else {
                viewState.onUnauthorized()
            }
        }
    }

    /**
     * An empty token fails at once without a request. Otherwise only a profile response with
     * status 0 counts as authorized, so a null response gives false.
     */
    private fun checkAuth(callback: (Boolean) -> Unit) {
        val accessToken = authStorage.accessToken
        if (accessToken.isNotEmpty()) {
            networkExecutor.execute(ProfileRequest(accessToken), object : AbstractRequestListener<ProfileResponse>() {
                override fun onAfterRequest(response: ProfileResponse?) {
                    response?.status.let {
                        when (it) {
                            0 -> callback(true)
                            else -> callback(false)
                        }
                    }
                }
            })
        } else {
            callback(false)
        }
    }
}
