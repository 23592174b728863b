/*
 * Presents a vote item's track results, ranked by vote total. The constructor parameters supply
 * the tracks, and the injected VoteManager answers questions about this user's vote. onRefresh
 * resets the response state and then shows the full list through setData. onLoadMore appends
 * through appendData. Both paths go through loadMoreItems, which cancels any tracked request and
 * checks haveMore first. The first load fills items from the ranked initialItems, and each later
 * load delivers an empty list.
 */
package com.norrenor.ui.fragment.vote.result

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.VoteManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.chart.RtTrackItem
import com.norrenor.network.request.vote.RtVoteResponse
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class VoteResultsPresenter(private val params: VoteResultsFragment.Params) : MvpPresenter<VoteResultsView>() {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    lateinit internal var endpoint: Endpoint
    @Inject
    lateinit internal var context: Context
    @Inject
    lateinit var voteManager: VoteManager


    /**
     * Ranked copy of the tracks, built once in init; items is filled from it on the first load.
     */
    private var initialItems: MutableList<RtTrackItem> = ArrayList()
    private var items: MutableList<RtTrackItem> = ArrayList()
    private var currentRequestId: Long? = null
    private var lastSuccessResponse: RtVoteResponse? = null
    /**
     * Three states: null means no outcome yet, and true blocks further loads while no successful
     * response is stored.
     */
    private var isErrorResponse: Boolean? = null

    @Volatile
    var lastResponseCode: Int? = null
        private set

    init {
        MuzApp.component.inject(this)
        initialItems.addAll(params.item.tracks ?: ArrayList())
        if (initialItems.size > 1) {
            // Non-numeric totals count as 0, so "12", "5" and "x" sort to x, 5, 12 and are
            // reversed below to 12, 5, x.
            initialItems.sortBy { it.votes_sum.toString().trim().toIntOrNull() ?: 0 }
        }
        initialItems.reverse()
    }

    fun onLoadMore() {
        // A null result, meaning nothing more to load, is appended as an empty list so the view
        // still gets a call.
        loadMoreItems { viewState.appendData(it ?: ArrayList()) }
    }

    fun onRefresh() {
        clearAndLoadData()
    }

    /**
     * Отчистить данные, подгрузить и сбросить предыдущие запросы
     */
    private fun clearAndLoadData() {
        stopAndClear()
        // The callback ignores its argument and shows the whole items list. After a first load, a
        // refresh gets an empty list but still redisplays every track.
        loadMoreItems { viewState.setData(items) }
    }

    private fun loadMoreItems(onFinish: ((items: List<RtTrackItem>?) -> Unit)) {
        stopLoading()

        if (!haveMore()) {
            // Если запросов больше нет, то ничего не грузим
            onFinish(null)
            return
        }

        // Only an empty items list is seeded from initialItems; once filled, later loads pass an
        // empty list.
        if (items.size == 0) {
            items.addAll(initialItems)
            onFinish(items)
        } else {
            onFinish(ArrayList<RtTrackItem>())
        }
    }

    /**
     * Остановить загрузку текущего запроса
     */
    private fun stopLoading() {
        val executor = networkExecutor
        if (currentRequestId != null) {
            executor.cancelRequest(currentRequestId!!)
            currentRequestId = null
        }
    }

    private fun haveMore(): Boolean {
        // True before any outcome when no error is recorded, or when the last success has has_next
        // true and a non-null next. After stopAndClear both fields are null, so it is true again.
        return  (isErrorResponse != true && lastSuccessResponse == null) ||
                ((lastSuccessResponse != null) &&
                        (lastSuccessResponse!!.has_next == true) &&
                        (lastSuccessResponse!!.next != null))

    }

    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
    }

    fun isVoted():Boolean{
        return voteManager.isVoted(params.item)
    }

    fun showVotePanel(): Boolean {
        return  if (isVoted()){
                    // A missing vote time becomes 0, which makes the difference huge, so the panel
                    // is not shown.
                    val voteTime = voteManager.getVoteTime(params.item) ?: 0L
                    val currentTime = System.currentTimeMillis()
                    val difference = currentTime-voteTime
                    // Shown only within 3000 ms of voting, for example a vote at 10000 and now at
                    // 12500 gives 2500, which is true.
                    return difference<3000
                } else {false}
    }
}
