/*
 * Loads a topic's comments page by page, adds author nicks and avatars from a second profile
 * request, and posts new comments, pushing each result to the view state. onRefresh and onLoadMore
 * both go through loadMoreItems, which chains the comments request in loadMoreItemsInternal into a
 * profile lookup and then passes the list back. Paging state lives in lastSuccessResponse, which
 * each comments request receives and stopAndClear resets. Only the comments request is tracked in
 * currentRequestId. Dependencies are injected in init, so they are set before any method runs.
 */
package com.norrenor.ui.fragment.star.comments

import android.content.Context
import android.text.TextUtils
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.comments.RtAddCommentRequest
import com.norrenor.network.request.comments.RtCommentItem
import com.norrenor.network.request.comments.RtCommentsRequest
import com.norrenor.network.request.comments.RtCommentsResponse
import com.norrenor.network.request.profile.RtProfileRequest
import com.norrenor.network.request.profile.RtProfileResponse
import com.norrenor.utils.Functions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class CommentsPresenter(private val topicId: String, private val entityId:String, private val entityTypeId: String) : MvpPresenter<StarCommentsView>() {

    /**
     * Most recent accepted comments page. It is null before the first load and after stopAndClear,
     * and it is passed into the next RtCommentsRequest.
     */
    private var lastSuccessResponse: RtCommentsResponse? = null
    @Inject
    internal lateinit var context: Context
    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Status code of the last comments response. It is null after a reset, or when an error came
     * with no response.
     */
    var lastResponseCode:Int? = null
        private set

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    @field:Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint

    /**
     * Id of the comments request in flight, kept so that stopLoading can cancel it.
     */
    private var currentRequestId: Long? = null

    /**
     * Comments the view currently holds, without hidden ones: replaced on refresh, appended on
     * load more, and prepended by addLocalComment.
     */
    private var visibleComments = ArrayList<RtCommentItem>()
    private var isErrorResponse: Boolean? = null

    init {
        // Fills the @Inject fields. They are lateinit, so any use before this line would throw.
        MuzApp.component.inject(this)
    }

    fun onLoadMore() {
        // The last page has no next link to load from.
        if (lastSuccessResponse?.has_next == false) return
        viewState.setListLoading(true)
        loadMoreItems{ items ->
            viewState.setListLoading(false)
            val itemsUnwrap = items ?: ArrayList()
            // Comments with hidden == "1" are dropped, so a page made only of hidden items appends
            // nothing.
            val filteredItems = ArrayList(itemsUnwrap.filter { it.hidden != "1" })

            // The local list and the view get the same filtered items, which keeps them in step.
            visibleComments.addAll(filteredItems)
            viewState.appendData(filteredItems)
        }
    }

    fun onRefresh() {
        clearAndLoadData()
    }

    private fun clearAndLoadData() {
        // Clearing first means the request starts with no page reference, so it fetches the first
        // page, and its hash snapshot is 0.
        stopAndClear()
        loadMoreItems{ items->
            val itemsUnwrap = items ?: ArrayList()
            visibleComments = ArrayList(itemsUnwrap.filter { it.hidden != "1" })
            // setData replaces the whole list, while onLoadMore only appends.
            viewState.setData(visibleComments)
        }
    }

    // Loads the next page of comments, then fills in author nicks and avatars from their profiles
    private fun loadMoreItems(onFinish: (List<RtCommentItem>?) -> Unit ) {
        // A null list from an error or a cancel becomes empty, so the profile lookup still runs
        // with no ids and onFinish is still called.
        loadMoreItemsInternal{ items ->
            val itemsUnwrap = items ?: ArrayList<RtCommentItem>()

            // Null and empty author ids are skipped. Duplicate ids are kept as they are.
            val authorIds = itemsUnwrap.mapNotNull { it.author_id }.filter { !TextUtils.isEmpty(it) }

            analyticsManager.sendEvent(AEvent("Request sent auth/profile", "Method" to "Get"))
            networkExecutor.execute(RtProfileRequest(endpoint, ArrayList(authorIds)), object : AbstractRequestListener<RtProfileResponse>() {
                override fun onSuccess(successResponse: RtProfileResponse) {
                    analyticsManager.sendEvent(AEvent("Request success auth/profile", "Method" to "Get"))

                    for (comment in itemsUnwrap) {
                        // A comment with no matching profile gets a null profile here: it keeps
                        // its own author name and takes the fallback image.
                        val profile = successResponse.profiles?.firstOrNull { it.id == comment.author_id }

                        if (!TextUtils.isEmpty(profile?.nick)) {
                            comment.author_name = profile?.nick
                        }

                        comment.preview = if(TextUtils.isEmpty(profile?.avatar)) {
                            "https://cdn.example/pic/avatar/default_avatar.jpg"
                        } else if (profile?.avatar?.startsWith("//") == true){
                            "https:" + profile.avatar
                        } else {
                            profile?.avatar
                        }
                    }

                    onFinish.invoke(itemsUnwrap)
                }

                override fun onError(response: RtProfileResponse?) {
                    // A failed profile lookup still finishes with the page, without profile
                    // details.
                    onFinish.invoke(itemsUnwrap)
                    response?.let {
                        val params = mapOf(
                            "Method" to "Get",
                            "Method" to it.statusCode.toString(),
                        )
                        analyticsManager.sendEvent(AEvent("Request error auth/profile", "Method" to "Get"))
                    }
                }

                override fun onAfterRequest(response: RtProfileResponse?) {
                }

                override fun onCancel() {
                }

            }, null)
        }
    }

    private fun loadMoreItemsInternal(onFinish: (List<RtCommentItem>?) -> Unit ) {
        // Cancels the earlier comments request before starting this one, so only one is ever
        // tracked.
        stopLoading()

        // Snapshot of the page state when the request is sent, or 0 if no page has loaded. If page
        // A was current then and page B is accepted before this reply arrives, the hashes differ
        // and the reply is discarded without calling onFinish.
        val requestHash = lastSuccessResponse?.hashCode() ?: 0

        analyticsManager.sendEvent(AEvent("Request sent comments", "Method" to "Get"))

        currentRequestId = networkExecutor.execute(RtCommentsRequest(endpoint, topicId, lastSuccessResponse), object: AbstractRequestListener<RtCommentsResponse>() {
            override fun onSuccess(successResponse: RtCommentsResponse) {
                analyticsManager.sendEvent(AEvent("Request success comments", "Method" to "Get"))
                // Drop the response if another page was loaded meanwhile
                val hash = lastSuccessResponse?.hashCode() ?: 0
                if (requestHash != hash) {
                    Functions.log("request spam")
                    return
                }

                // Only accepted responses move the paging state forward.
                lastResponseCode = successResponse.statusCode
                lastSuccessResponse = successResponse
                val list = successResponse.list

                onFinish.invoke(list)
            }

            override fun onError(response: RtCommentsResponse?) {
                lastResponseCode = response?.statusCode

                // Finishing with null lets loadMoreItems treat a failed page as an empty one.
                onFinish.invoke(null)
                response?.let {
                    val params = mapOf(
                        "Method" to "Get",
                        "Method" to it.statusCode.toString(),
                    )
                    analyticsManager.sendEvent(AEvent("Request error comments", "Method" to "Get"))
                }
            }

            override fun onCancel() {
                // A cancel, such as one made by stopLoading, still finishes the chain with null.
                onFinish.invoke(null)
            }

            override fun onAfterRequest(response: RtCommentsResponse?) {
                // This is true only when a response exists and reports failure. A missing response
                // gives false.
                isErrorResponse = response != null && !response.isSuccess()
            }
        }, null)
    }

    private fun stopLoading() {
        currentRequestId?.let {
            networkExecutor.cancelRequest(it)
            currentRequestId = null
        }
    }

    /**
     * Resets the paging and status state so the next load starts over. visibleComments is left for
     * the caller to replace.
     */
    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
    }

    /**
     * Shows the user's comment at the top without a reload. It is dated now in the default locale,
     * has the fallback image and has no author fields.
     */
    private fun addLocalComment(myComment: String) {
        val pattern = "yyyy-MM-dd HH:mm:ss"
        val df = SimpleDateFormat(pattern, Locale.getDefault())
        val today = Date()
        val datetime = df.format(today)
        visibleComments.add(0, RtCommentItem(
            null,
            null,
            null,
            null,
            preview = "https://cdn.example/pic/avatar/default_avatar.jpg",
            content = myComment.trim(),
            created = datetime,
            null,
            null,
            null,
            null
        ))

        viewState.setData(visibleComments)
    }

    /**
     * Only scrolls the list and loads nothing.
     */
    fun showFirstComment() {
        viewState.scrollCommentsToStart()
    }

    fun sendComment(onFinish: (Boolean) -> Unit, text: String) {
        analyticsManager.sendEvent(AEvent("Request sent add_comment", "Method" to "Post"))
        // This send is kept apart from currentRequestId, so stopLoading() does not cancel it.
        networkExecutor.execute(RtAddCommentRequest(endpoint, entityId, entityTypeId, text.trim()), object: AbstractRequestListener<RtCommentItem>() {
            override fun onSuccess(successResponse: RtCommentItem) {
                analyticsManager.sendEvent(AEvent("Request success add_comment", "Method" to "Get"))
                // The local entry is built from the typed text, not from the returned item.
                addLocalComment(text)
            }

            override fun onError(response: RtCommentItem?) {
                response?.let {
                    val params = mapOf(
                        "Method" to "Get",
                        "Method" to it.statusCode.toString(),
                    )
                    analyticsManager.sendEvent(AEvent("Request error add_comment", "Method" to "Post"))
                }
            }

            override fun onAfterRequest(response: RtCommentItem?) {
                // This runs after success and after error, and reports whether the send succeeded.
                onFinish.invoke(response?.isSuccess() == true)
            }
        })
    }
}
