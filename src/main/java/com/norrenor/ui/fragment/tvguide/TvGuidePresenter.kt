/*
 * Shows a week-based TV schedule through a Moxy view. A refresh builds this week's day-of-month
 * labels, resets paging state and requests the selected day, offset from today by whole days. Each
 * successful page is stored as the base for the next page. A second request one day ahead then
 * adds its first item, reminder flags are set on every item, and the list goes to a callback that
 * either replaces or appends the view's data. Only the last request id is tracked: starting a
 * request cancels the previous one, and a hash check drops results whose base response changed
 * meanwhile.
 */
package com.norrenor.ui.fragment.tvguide

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.NotificationManager
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.tvguide.RtTvGuideRequest
import com.norrenor.network.request.tvguide.RtTvGuideResponse
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.utils.Functions
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class TvGuidePresenter : MvpPresenter<TvGuideView>() {
    /**
     * Fills the injected lateinit fields below when the presenter is built; reading any of them
     * before that would throw.
     */
    init {
        MuzApp.component.inject(this)
    }

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Named("MUZ_TV_ENDPOINT")
    @Inject
    internal lateinit var endpoint: Endpoint

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    //not valid error response
    private var isErrorResponse: Boolean? = null
    /**
     * Base for the next page request and source of has_next and next in haveMore; its hash is
     * captured with each request so stale results can be recognised.
     */
    private var lastSuccessResponse: RtTvGuideResponse? = null
    /**
     * Set from success and error responses and reset to null by stopAndClear; volatile so reads on
     * other threads see the latest write.
     */
    @Volatile
    var lastResponseCode: Int? = null
        private set
    /**
     * Timestamp of the last refresh; request times are derived from it, not from the clock at
     * request time.
     */
    var lastRequestedTime: Long = 0L
    private var currentRequestId: Long? = null
    /**
     * Today's index on a Monday-based scale, 0 for Monday through 6 for Sunday.
     */
    private var currentDay: Long? = null
    /**
     * Same scale as currentDay; stays null until the first refresh sets it to today.
     */
    private var selectedDay: Long? = null
    private var items = mutableListOf<RtTvItem>()

    fun onLoadMore() {
        // When haveMore is false the callback gets null and an empty list is appended.
        loadMoreItems { responseItems -> viewState.appendData(responseItems ?: ArrayList<RtTvItem>()) }

    }

    fun onRefresh() {
        clearAndLoadData()
    }

    private fun clearAndLoadData() {
        lastRequestedTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.time = Date(lastRequestedTime)
        // Example: a Thursday gives 3.
        currentDay = getDayNumber(calendar.get(Calendar.DAY_OF_WEEK))
        var daysNumbers = ArrayList<String>()
        // Seven day-of-month labels, starting from Monday of this calendar week and stepping one
        // day at a time. The week starts on Monday whatever the locale, so on a Sunday this goes back.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        daysNumbers.add("" + calendar.get(Calendar.DAY_OF_MONTH))
        // The first refresh selects today; later refreshes keep the day chosen through selectDay.
        if (selectedDay == null) selectedDay = currentDay
        viewState.setDayNumbers(daysNumbers, currentDay!!, selectedDay!!)
        // Cleared before loading so haveMore treats the next call as a first request.
        stopAndClear()

        // While the day loads the footer asks for no more, so a scroll does not cancel this load.
        viewState.setListLoading(true)
        loadMoreItems { responseItems ->
            viewState.setData(responseItems ?: ArrayList<RtTvItem>())
            viewState.setListLoading(false)
        }
    }

    /**
     * Requests the day after the selected one: 7*24*60*60*1000/7 is 86,400,000 ms, one day. Only
     * its callback sees the result; paging state is not touched.
     */
    private fun loadNextDay(onFinish: (List<RtTvItem>?) -> Unit) {
        stopLoading()
        // Hash of the base response when sent, 0 when there is none; onSuccess compares it again.
        val hash = lastSuccessResponse?.hashCode() ?: 0

        val eventTag = "Method" to "Get"
        analyticsManager.sendEvent(AEvent("Request sent tvguide", eventTag))
        // Example: today Thursday (3), selected Tuesday (1) gives diff = 2 * 86,400,000 =
        // 172,800,000 ms, so the request time is two days before lastRequestedTime; a later
        // selected day makes diff negative.
        val diff = (currentDay!!-selectedDay!!)*24*60*60*1000
        currentRequestId = networkExecutor.execute(RtTvGuideRequest(endpoint, lastRequestedTime-diff+7*24*60*60*1000/7), object : AbstractRequestListener<RtTvGuideResponse>() {

            override fun onSuccess(successResponse: RtTvGuideResponse) {
                analyticsManager.sendEvent(AEvent("Request success tvguide", "Method" to "Get"))
                // a newer request has replaced the response this one was based on
                if (hash != (lastSuccessResponse?.hashCode() ?: 0)) {
                    Functions.log("request spam")
                    return
                }
                val nextDayItems = ArrayList<RtTvItem>()
                nextDayItems.addAll(ArrayList(successResponse.schedule ?: emptyList()))
                onFinish(nextDayItems)
            }

            // Errors and cancellation still call onFinish with an empty list, so the caller can
            // finish its page.
            override fun onError(response: RtTvGuideResponse?) {
                lastResponseCode = response?.statusCode
                onFinish(ArrayList())
            }

            override fun onCancel() {
                onFinish(ArrayList())
            }

            override fun onAfterRequest(response: RtTvGuideResponse?) {
                // A null response counts as no error.
                isErrorResponse = response != null && !response.isSuccess()
            }
        }, null)
    }

    private fun loadMoreItems(onFinish: (List<RtTvItem>?) -> Unit) {
        // Cancels any request still tracked, so only the newest load reports through
        // currentRequestId.
        stopLoading()
        val hash = lastSuccessResponse?.hashCode() ?: 0

        // No further page: the callback gets null and no request is sent.
        if (!haveMore()) {
            return onFinish(null)
        }

        val eventTag = "Method" to "Get"
        analyticsManager.sendEvent(AEvent("Request sent tvguide", eventTag))

        val diff = (currentDay!!-selectedDay!!)*24*60*60*1000
        currentRequestId = networkExecutor.execute(RtTvGuideRequest(endpoint, lastRequestedTime-diff, lastSuccessResponse), object : AbstractRequestListener<RtTvGuideResponse>() {

            override fun onSuccess(successResponse: RtTvGuideResponse) {
                analyticsManager.sendEvent(AEvent("Request success tvguide", "Method" to "Get"))
                // a newer request has replaced the response this one was based on
                if (hash != (lastSuccessResponse?.hashCode() ?: 0)) {
                    Functions.log("request spam")
                    return
                }
                lastResponseCode = successResponse.statusCode
                // Stored before loadNextDay runs, so that request's hash is taken from this
                // response.
                this@TvGuidePresenter.lastSuccessResponse = successResponse

                val filtered = ArrayList<RtTvItem>()
                filtered.addAll(ArrayList(successResponse.schedule ?: emptyList()))

                // append the first item of the following day
                loadNextDay { nextDayItems ->
                    val firstNextDayItem = nextDayItems?.firstOrNull()
                    if (firstNextDayItem != null) filtered.add(firstNextDayItem)

                    // Flags are recomputed from the current reminder set for every item, including
                    // the appended one.
                    val notifications = notificationManager.getAllReminders()
                    for (item in filtered) {
                        item.has_notification = notifications.contains(item.id)
                    }
                    items.addAll(filtered)
                    onFinish(filtered)

                }

            }

            override fun onError(response: RtTvGuideResponse?) {
                lastResponseCode = response?.statusCode
                onFinish(ArrayList())
                if(response!=null){
                    val eventTags = mapOf("Method" to "Get","Method" to response.statusCode.toString())
                    analyticsManager.sendEvent(AEvent("Request sent tvguide", "Method" to "Get"))
                }
            }

            override fun onCancel() {
                onFinish(ArrayList())
            }

            override fun onAfterRequest(response: RtTvGuideResponse?) {
                isErrorResponse = response != null && !response.isSuccess()
            }
        }, null)

    }

    /**
     * Cancels only the most recently recorded request; null means nothing is tracked.
     */
    private fun stopLoading() {
        if (currentRequestId != null) {
            networkExecutor.cancelRequest(currentRequestId!!)
            currentRequestId = null
        }
    }

    /**
     * Example: before any request isErrorResponse is null and there is no response, so true. After
     * an error response with no success it is false. After a page it needs has_next true and a
     * non-null next.
     */
    private fun haveMore(): Boolean {
        // First request
        if (isErrorResponse != true && lastSuccessResponse == null) {
            return true
        }
        return lastSuccessResponse != null && lastSuccessResponse!!.has_next == true && lastSuccessResponse!!.next != null
    }

    /**
     * Resets paging so the next load starts without a base response.
     */
    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
    }


    /**
     * Maps Calendar's Sunday-first constants to a Monday-based index: Tuesday 1 through Sunday 6,
     * while Monday and any other value give 0.
     */
    private fun getDayNumber(dayOfWeek: Int): Long {
        return when (dayOfWeek) {
            Calendar.TUESDAY -> 1L
            Calendar.WEDNESDAY -> 2L
            Calendar.THURSDAY -> 3L
            Calendar.FRIDAY -> 4L
            Calendar.SATURDAY -> 5L
            Calendar.SUNDAY -> 6L
            else -> 0L
        }
    }

    /**
     * Expects the same 0 to 6 index; the refresh keeps this choice and reloads from the first
     * page.
     */
    fun selectDay(day: Long) {
        selectedDay = day
        onRefresh()
    }


    fun showSaveNotificationPanel(): Boolean {
        // True only within 3 s after the last reminder was added, including the same millisecond
        // (the bell's click asks at once); a lastAddTime later than now gives false.
        return System.currentTimeMillis() >= notificationManager.getLastAddTime() &&
                System.currentTimeMillis() - notificationManager.getLastAddTime() < 3000L
    }

    fun addNotification(item: RtTvItem) {
        notificationManager.setNotification(item)
    }

    fun removeNotification(item: RtTvItem) {
        notificationManager.removeNotification(item)
    }

}
