/*
 * Loads a star's profile over the network, pushes its fields to StarView, and passes subscription
 * changes from SubscribeStarManager on to the view. The first view attach and onRefresh both run
 * clearAndLoadData. It cancels any pending request, resets the cached response fields, shows the
 * values already in params.star, then calls load. A successful profile replaces the shown values,
 * while an error, a cancel or a missing id falls back to params.star. The presenter registers
 * itself as a subscription listener on construction and unregisters only in onDestroy.
 */
package com.norrenor.ui.fragment.star

import android.content.Context
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.VoteManager
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.model.subscriptions.ISubscriptionChangeListener
import com.norrenor.model.subscriptions.SubscribeStarManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.starprofile.RtStarProfile
import com.norrenor.network.request.starprofile.RtStarProfileRequest
import com.norrenor.network.request.stars.RtStarItem
import com.norrenor.utils.Functions
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class StarPresenter(private val params: StarFragment.Params) : MvpPresenter<StarView>(), ISubscriptionChangeListener {

    @Inject
    internal lateinit var context: Context
    @Inject
    lateinit var starManager: SubscribeStarManager
    @Inject
    lateinit var voteManager: VoteManager
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint

    /**
     * Status code of the last finished request, written from the request callbacks and reset to
     * null by stopAndClear; it stays null after a cancel or an error with no response.
     */
    @Volatile
    var lastResponseCode: Int? = null
        private set

    private var currentRequestId: Long? = null
    /**
     * Last accepted profile response; load compares its hash to drop results that arrive after
     * another response was stored.
     */
    private var lastSuccessResponse: RtStarProfile? = null
    private var isErrorResponse: Boolean? = null

    init {
        // Injection has to run before the listener is registered, because starManager is lateinit
        // and would throw if read first.
        MuzApp.component.inject(this)
        starManager.addSubscriptionChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        starManager.removeSubscriptionChangeListener(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        clearAndLoadData()
    }

    fun onRefresh() {
        clearAndLoadData()
    }

    private fun clearAndLoadData() {
        stopAndClear()

        // Shows the values passed in with the star right away, so the screen is filled before the
        // network answers; null fields become empty strings.
        viewState.setAvatar(params.star.preview ?: "")
        viewState.setName(params.star.pseudonym ?: "")
        viewState.setGenre(params.star.topic_id ?: "")
        viewState.setCommentsCount(params.star.comments_count ?: "")
        viewState.setSubscribersCount(params.star.fans_count ?: "")

        load { profile ->
            if (profile != null) {
                viewState.setAvatar(profile.preview ?: "")
                viewState.setName(profile.pseudonym ?: "")
                viewState.setGenre(profile.topic_id ?: "")
                viewState.setCommentsCount(profile.comments_count ?: "")
                viewState.setSubscribersCount(profile.fans_count ?: "")
            } else {
                // On an error, a cancel or a star without an id, the passed-in values are shown
                // again.
                viewState.setAvatar(params.star.preview ?: "")
                viewState.setName(params.star.pseudonym ?: "")
                viewState.setGenre(params.star.topic_id ?: "")
                viewState.setCommentsCount(params.star.comments_count ?: "")
                viewState.setSubscribersCount(params.star.fans_count ?: "")
            }
        }
    }

    private fun load(onFinish: (RtStarProfile?) -> Unit) {
        stopLoading()
        // Takes the stored response's hash before sending, with no stored response counting as 0;
        // straight after clearAndLoadData the hash is 0, so the first success is accepted.
        val hash = lastSuccessResponse?.hashCode() ?: 0

        // Without an id, no request and no analytics event is sent; the callback gets null at
        // once, so the view keeps the passed-in values.
        val id = params.star.id ?: run {
            onFinish(null)
            return
        }

        analyticsManager.sendEvent(AEvent("Request sent stars", "Method" to "Get"))

        // Every listener path ends in onFinish except a success dropped by the hash check, which
        // leaves the view unchanged.
        currentRequestId = networkExecutor.execute(
                RtStarProfileRequest(endpoint, id),
                object : AbstractRequestListener<RtStarProfile>() {
                    override fun onSuccess(successResponse: RtStarProfile) {
                        analyticsManager.sendEvent(AEvent("Request success stars", "Method" to "Get"))

                        // Drop the result if another response was stored since this request started
                        val currentHash = lastSuccessResponse?.hashCode() ?: 0
                        if (hash != currentHash) {
                            Functions.log("request spam")
                            return
                        }
                        // Only an accepted success updates the code and the stored response, so
                        // the next load compares against this response's hash.
                        this@StarPresenter.lastResponseCode = successResponse.statusCode
                        this@StarPresenter.lastSuccessResponse = successResponse
                        onFinish(successResponse.item)
                    }

                    override fun onError(response: RtStarProfile?) {
                        response?.also {
                            // The error event is sent only when a response object came back, with
                            // its status code added as text.
                            analyticsManager.sendEvent(AEvent("Request error stars", null, mapOf("Method" to "Get", "Code" to "${it.statusCode}")))
                        }
                        this@StarPresenter.lastResponseCode = response?.statusCode
                        onFinish(null)
                    }

                    override fun onCancel() {
                        onFinish(null)
                    }

                    override fun onAfterRequest(response: RtStarProfile?) {
                        // True only for a response that came back and is not a success; a null
                        // response gives false, not null.
                        this@StarPresenter.isErrorResponse = response != null && !response.isSuccess()
                    }
                },
                null
        )
    }

    private fun stopLoading() {
        this.currentRequestId?.also {
            networkExecutor.cancelRequest(it)
            this@StarPresenter.currentRequestId = null
        }
    }

    /**
     * Nulling lastSuccessResponse here is what lets the hash check in the next load accept its
     * first success.
     */
    private fun stopAndClear() {
        stopLoading()

        this.lastSuccessResponse = null
        this.isErrorResponse = null
        this.lastResponseCode = null
    }

    fun removeSubscription(star: RtStarItem) {
        starManager.remove(star)
    }

    fun subscribe(star: RtStarItem) {
        starManager.subscribe(star)
    }

    /**
     * Writes the manager's answer into the passed star and returns that same object, so
     * params.star itself is changed.
     */
    private fun getSubscriptionState(star: RtStarItem): RtStarItem {
        star.isSubscribed = (starManager.isSubscribed(star))
        return star
    }

    override fun onSubscriptionChanged() {
        viewState.updateSubscriptionState(getSubscriptionState(params.star))
    }

    /**
     * Returns the shared params.star instance after refreshing its subscription flag; it is not a
     * copy.
     */
    fun getStar(): RtStarItem {
        return getSubscriptionState(params.star)
    }
}
