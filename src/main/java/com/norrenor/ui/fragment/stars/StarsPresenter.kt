/*
 * Loads the stars screen as a chain of three requests (recommended, then discussed, then one page
 * of stars) and passes the results to the view as up to three blocks; onLoadMore later appends
 * further pages. The loads share state: lastSuccessResponse decides haveMore, the next page number
 * and which results are stale, and each load cancels the request still held in currentRequestId
 * before starting its own. Subscribe and remove calls go to starManager, and its change callback
 * refreshes every registered view holder. Construction injects dependencies, registers the
 * listener and starts the first load; onDestroy unregisters it.
 */
package com.norrenor.ui.fragment.stars

import android.content.Context

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.model.subscriptions.ISubscriptionChangeListener
import com.norrenor.model.subscriptions.SubscribeStarManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.stars.RtDiscussedStarsRequest
import com.norrenor.network.request.stars.RtRecommendedStarsRequest
import com.norrenor.network.request.stars.RtStarBlock
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.network.request.stars.RtStarsRequest
import com.norrenor.network.request.stars.RtStarsResponse
import com.norrenor.ui.adapter.StarBlockAdapter
import com.norrenor.utils.Functions

import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class StarsPresenter : MvpPresenter<StarsView>(), ISubscriptionChangeListener {

  @Inject internal lateinit var context: Context
  @Inject lateinit var networkExecutor: RtNetworkExecutor
  @Inject @Named("MUZ_TV_ENDPOINT") internal lateinit var endpoint: Endpoint
  @Inject lateinit var starManager: SubscribeStarManager

  /**
   * The stored response; recommended and stars successes set it, and stopAndClear or the load
   * chain reset it to null.
   */
  private var lastSuccessResponse: RtStarsResponse? = null
  /**
   * Id of the request in flight, kept so that stopLoading can cancel it.
   */
  private var currentRequestId: Long? = null
  /**
   * Null while no finished request has been recorded; true after one that finished without
   * success, which stops haveMore when no response is stored.
   */
  private var isErrorResponse: Boolean? = null
  @Volatile var lastResponseCode: Int? = null
    private set
  @Inject internal lateinit var analyticsManager: AnalyticsManager

  /**
   * A set, so a holder registered twice is notified once, in registration order.
   */
  private var subscribeButtonsList = LinkedHashSet<StarBlockAdapter.ViewHolder>()

  /**
   * Injection must come first, because starManager and the other lateinit fields throw if read
   * before they are set.
   */
  init {
    MuzApp.component.inject(this)
    starManager.addSubscriptionChangeListener(this)
    clearAndLoadData()
  }

  override fun onDestroy() {
    super.onDestroy()
    starManager.removeSubscriptionChangeListener(this)
  }

  /**
   * The holders of a destroyed view are dropped; the next view registers its own.
   */
  override fun destroyView(view: StarsView?) {
    super.destroyView(view)
    subscribeButtonsList.clear()
  }

  fun onRefresh() {
    clearAndLoadData()
  }

  /**
   * Resetting first makes haveMore true and starts paging again at page 1.
   */
  private fun clearAndLoadData() {
    stopAndClear()
    loadMoreItems { viewState.setData(it) }
  }

  /**
   * Each request starts inside the previous request's callback. A null result, from failure,
   * cancel, a stale drop or haveMore being false, leaves that block out of the list.
   */
  private fun loadMoreItems(onFinish: (List<RtStarBlock>) -> Unit) {

    loadRecommended { recommendedResponse ->
      // The recommended result must not decide whether the following blocks load.
      lastSuccessResponse = null
      isErrorResponse = null
      // loadDiscussed never stores its response, so loadStars then finds nothing stored and asks
      // for page 1.
      loadDiscussed { discussedResponse ->
        isErrorResponse = null
        loadStars { response ->
          // the stars page itself is shown as the last block, without a title
          val list = ArrayList<RtStarBlock>()
          recommendedResponse?.also {
            list.add(RtStarBlock(it.id, "Популярные за неделю", it.list ?: ArrayList()))
          }
          discussedResponse?.also {
            list.add(RtStarBlock(it.id, "Самые обсуждаемые", it.list ?: ArrayList()))
          }
          response?.also { list.add(RtStarBlock(it.id, null, it.list ?: ArrayList())) }
          onFinish(list)
        }
      }
    }
  }

  @Suppress("MemberVisibilityCanBePrivate")
  internal fun loadStars(onFinish: (RtStarsResponse?) -> Unit) {
    stopLoading()
    // The stored response itself, compared by identity in onSuccess to drop results that arrive
    // after a newer response was stored (its hash changes as the shown stars get their flags).
    val requestResponse = lastSuccessResponse
    // haveMore looks at whatever response was stored last; the chain clears the recommended one
    // before this load.
    if (!haveMore()) {
      onFinish(null)
      return
    }
    analyticsManager.sendEvent(AEvent("Request sent stars", "Method" to "Get"))
    // The page comes from the last stored stars response's request and must be numeric. With none
    // stored it is "0", so page 1 is asked for; "2" gives 3.
    val page = (lastSuccessResponse?.request as? RtStarsRequest)?.params?.get("page") ?: "0"
    val nextPage = page.toString().toInt() + 1
    // Storing the id lets the next load or stopAndClear cancel this request.
    currentRequestId = networkExecutor.execute(
        RtStarsRequest(endpoint, nextPage),
        object : AbstractRequestListener<RtStarsResponse>() {

          override fun onSuccess(successResponse: RtStarsResponse) {
            analyticsManager.sendEvent(AEvent("Request success stars", "Method" to "Get"))
            if (requestResponse !== lastSuccessResponse) {
              // another response has been stored since this request was sent
              Functions.log("request spam")
              return
            }
            lastResponseCode = successResponse.statusCode
            lastSuccessResponse = successResponse
            onFinish(successResponse)
          }

          override fun onError(response: RtStarsResponse?) {

            // The stored response is left unchanged on error, so the next onLoadMore asks for the
            // same page again.
            lastResponseCode = response?.statusCode
            onFinish(null)
            response?.also {
              mapOf("Method" to "Get", "Method" to it.statusCode.toString())
              analyticsManager.sendEvent(AEvent("Request error stars", "Method" to "Get"))
            }
          }

          override fun onCancel() {
            onFinish(null)
          }

          override fun onAfterRequest(response: RtStarsResponse?) {
            // A null response gives null == false, which is false, so it never counts as an error.
            isErrorResponse = response?.isSuccess() == false
          }
        })
  }

  internal fun loadDiscussed(onFinish: (RtStarsResponse?) -> Unit) {
    stopLoading()
    // With nothing stored the hash is 0, so a response stored in the meantime marks the result as
    // stale.
    val requestHash = lastSuccessResponse?.hashCode() ?: 0
    if (!haveMore()) {
      onFinish(null)
      return
    }
    analyticsManager.sendEvent(
        AEvent("Request sent stars/discussed", "Method" to "Get"))
    currentRequestId = networkExecutor.execute(
        RtDiscussedStarsRequest(endpoint, 1),
        object : AbstractRequestListener<RtStarsResponse>() {

          override fun onSuccess(successResponse: RtStarsResponse) {
            analyticsManager.sendEvent(AEvent("Request success stars/discussed", "Method" to "Get"))

            if (requestHash != lastSuccessResponse?.hashCode() ?: 0) {
              // another response has been stored since this request was sent
              Functions.log("request spam")
              return
            }
            // On success the discussed response is only passed on; it is neither stored nor
            // recorded in lastResponseCode.
            onFinish(successResponse)
          }

          override fun onError(response: RtStarsResponse?) {

            lastResponseCode = response?.statusCode
            onFinish(null)
            response?.also {
              mapOf("Method" to "Get", "Method" to it.statusCode.toString())
              analyticsManager.sendEvent(AEvent("Request error stars/discussed", "Method" to "Get"))
            }
          }

          override fun onCancel() {
            onFinish(null)
          }

          override fun onAfterRequest(response: RtStarsResponse?) {
            isErrorResponse = response?.isSuccess() == false
          }
        })
  }

  private fun loadRecommended(onFinish: (RtStarsResponse?) -> Unit) {
    stopLoading()
    val requestHash = lastSuccessResponse?.hashCode() ?: 0
    if (!haveMore()) {
      onFinish(null)
      return
    }
    analyticsManager.sendEvent(AEvent("Request sent stars/recommended", "Method" to "Get"))
    currentRequestId = networkExecutor.execute(
        RtRecommendedStarsRequest(endpoint, 1),
        object : AbstractRequestListener<RtStarsResponse>() {

          override fun onSuccess(successResponse: RtStarsResponse) {
            analyticsManager.sendEvent(AEvent("Request success stars/recommended", "Method" to "Get"))

            if (requestHash != lastSuccessResponse?.hashCode() ?: 0) {
              // another response has been stored since this request was sent
              Functions.log("request spam")
              return
            }
            lastResponseCode = successResponse.statusCode
            // loadMoreItems clears this stored response again before the following requests.
            lastSuccessResponse = successResponse
            onFinish(successResponse)
          }

          override fun onError(response: RtStarsResponse?) {

            lastResponseCode = response?.statusCode
            onFinish(null)
            response?.also {
              mapOf("Method" to "Get", "Method" to it.statusCode.toString())
              analyticsManager.sendEvent(AEvent("Request error stars/recommended", "Method" to "Get"))
            }
          }

          override fun onCancel() {
            onFinish(null)
          }

          override fun onAfterRequest(response: RtStarsResponse?) {
            isErrorResponse = response?.isSuccess() == false
          }
        })
  }

  /**
   * Both the cancel and the reset happen only when an id is held.
   */
  private fun stopLoading() {
    currentRequestId?.also {
      networkExecutor.cancelRequest(it)
      currentRequestId = null
    }
  }

  /**
   * Cases: nothing stored and no error gives true (first load); a stored list with items gives
   * true; a stored empty list gives false (end of paging); nothing stored after an error gives
   * false.
   */
  private fun haveMore(): Boolean {
    return (isErrorResponse != true && lastSuccessResponse == null) || !(lastSuccessResponse?.list.isNullOrEmpty())
  }

  /**
   * setListLoading(false) runs when loadStars reports success, error or cancel, or finds that
   * haveMore is false.
   */
  fun onLoadMore() {
    viewState.setListLoading(true)
    loadStars { response ->
      viewState.setListLoading(false)
      // Later pages are appended as untitled blocks, the same form as the last block of the first
      // load.
      response?.also { viewState.appendData(listOf(RtStarBlock(it.id, null, it.list ?: ArrayList()))) }
    }
  }

  /**
   * Cancels the request in flight, then resets every piece of paging state.
   */
  private fun stopAndClear() {
    stopLoading()
    lastSuccessResponse = null
    isErrorResponse = null
    lastResponseCode = null
  }

  fun removeSubscription(star: RtStarItem) {
    starManager.remove(star)
  }

  fun subscribe(star: RtStarItem) {
    starManager.subscribe(star)
  }

  /**
   * Sets the flag on the given instance and returns that same instance.
   */
  fun getSubscriptionState(star: RtStarItem): RtStarItem {
    star.isSubscribed = starManager.isSubscribed(star)
    return star
  }

  /**
   * Each registered holder reads the state again for its own star.
   */
  override fun onSubscriptionChanged() {
    subscribeButtonsList.forEach {
      it.updateSubscriptionState(it.star)
    }
  }

  /**
   * Holders stay registered until unregister is called or the view is destroyed.
   */
  fun register(viewHolder: StarBlockAdapter.ViewHolder) {
    subscribeButtonsList.add(viewHolder)
  }

  fun unregister(viewHolder: StarBlockAdapter.ViewHolder) {
    subscribeButtonsList.remove(viewHolder)
  }
}
