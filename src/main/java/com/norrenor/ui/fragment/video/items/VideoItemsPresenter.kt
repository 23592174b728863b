/*
 * Loads a folder's videos page by page, pushes them to the view state, and fills in each video's
 * sourceId with one extra info request per video. Construction injects dependencies, shows the
 * title and loading state, and starts the first load. onRefresh restarts from page one with
 * setData, and onLoadMore continues with appendData. The last successful page is the cursor for
 * the next request, currentRequestId tracks the list request in flight, and isErrorResponse stops
 * paging after a failed response until the next reload.
 */
package com.norrenor.ui.fragment.video.items

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.AEvent
import com.norrenor.model.analytics.AnalyticsManager
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.info.VideoInfoRequest
import com.norrenor.network.request.video.info.VideoInfoResponse
import com.norrenor.network.request.video.list.Video
import com.norrenor.network.request.video.list.VideoListRequest
import com.norrenor.network.request.video.list.VideoListResponse
import com.norrenor.ui.fragment.video.categories.Params
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState
import com.norrenor.utils.Functions
import javax.inject.Inject

@InjectViewState
class VideoItemsPresenter(private val params : Params ) : MvpPresenter<VideoItemsView>() {

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Id of the list request in flight, or null; results are delivered only while it still equals
     * the id captured in onSuccess.
     */
    private var currentRequestId: Long? = null
    /**
     * Set after each list response; true blocks haveMore until stopAndClear resets it to null.
     */
    private var isErrorResponse: Boolean? = null
    /**
     * Previous page, sent with the next VideoListRequest; null means start from the first page.
     */
    private var lastSuccessResponse: VideoListResponse? = null

    @Inject
    internal lateinit var networkExecutor: RtNetworkExecutor

    @Volatile
    var lastResponseCode: Int? = null
        private set

    init {
        // Must run before reloadVideos, which reads the lateinit networkExecutor and
        // analyticsManager.
        MuzApp.component.inject(this)

        viewState.apply {
            setTitle(params.folder.title ?: "-")
            switchTo(ViewSwitcherState.LOADING)
        }

        reloadVideos()
    }

    fun onRefresh() {
        reloadVideos()
    }

    fun onLoadMore() {
        viewState.setListLoading(true)

        loadMoreItems { list ->
            viewState.apply {
                setListLoading(false)
                switchTo(ViewSwitcherState.DATA)
                setRefreshing(false)
                appendData(list ?: ArrayList())
            }
        }
    }

    private fun reloadVideos() {
        // Clearing the cursor and error flag makes haveMore true, so the request below starts from
        // page one and setData replaces the list.
        stopAndClear()

        viewState.setListLoading(true)

        loadMoreItems { list ->
            viewState.apply {
                setListLoading(false)
                switchTo(ViewSwitcherState.DATA)
                setRefreshing(false)
                setData(list ?: ArrayList())
            }
        }
    }

    private fun loadMoreItems(onFinish: (List<Video>?) -> Unit) {
        // Cancels any earlier list request so only one page load is tracked at a time.
        stopLoading()
        // Hash of the cursor when sending, 0 before any page; onSuccess compares it to detect a
        // page stored in the meantime.
        val lastHash = lastSuccessResponse?.hashCode() ?:0
        if(!haveMore()) {
            // Both callers turn null into an empty list and still clear the loading flags.
            onFinish(null)
            return
        }
        val id = params.folder.id ?: ""
        analyticsManager.sendEvent(AEvent("Request sent video_list", "Method" to "Get"))

        currentRequestId = networkExecutor.execute(VideoListRequest(id, lastSuccessResponse,params.customEndpoint),
            object : AbstractRequestListener<VideoListResponse>() {
                override fun onSuccess(successResponse: VideoListResponse) {
                    super.onSuccess(successResponse)
                    // Drop the response if the list state changed since the request was sent
                    val requestId = currentRequestId
                    val currentHash = lastSuccessResponse?.hashCode() ?: 0
                    if (lastHash != currentHash) {
                        Functions.log("request spam")
                        return
                    }
                    lastResponseCode = successResponse.statusCode
                    lastSuccessResponse = successResponse
                    // Only 20 videos go to the view, but haveMore checks the stored response's
                    // full size, so a page of 25 shows 20 and ends paging.
                    val videos = (successResponse.videos ?: emptyList()).take(20)
                    // Info requests run one after another; if the list request was cancelled or
                    // replaced meanwhile, requestId no longer matches and onFinish is skipped.
                    fixVideo(videos, 0){
                        if (requestId != null && requestId == currentRequestId) onFinish(videos)
                    }
                }

                override fun onError(response: VideoListResponse?) {
                    lastResponseCode = response?.statusCode
                    onFinish(ArrayList())
                }

                override fun onAfterRequest(response: VideoListResponse?) {
                    // A null response leaves this false, so only a non-null unsuccessful response
                    // stops further paging.
                    isErrorResponse = response != null && !response.isSuccess()
                }

                override fun onCancel() {
                    onFinish(ArrayList())
                }
            })
    }

    private fun stopLoading() {
        currentRequestId?.let { networkExecutor.cancelRequest(it) }
        currentRequestId = null
    }

    /**
     * True before the first successful page and while the last page came back full (20 videos),
     * as long as the last response was not an error.
     */
    private fun haveMore(): Boolean = isErrorResponse != true && (lastSuccessResponse == null || lastSuccessResponse?.videos?.size == 20)

    private fun stopAndClear() {
        stopLoading()
        lastSuccessResponse = null
        isErrorResponse = null
        lastResponseCode = null
    }

    /**
     * Walks videos by index with one info request at a time, copying each result's sourceId (null
     * when no item came back) into the video in place, then calls result past the end; three
     * videos give three sequential requests, and an empty list calls result at once.
     */
    internal fun fixVideo(videos : List<Video>, currentIndex : Int ,result : ()->Unit){
        val video = videos.getOrNull(currentIndex)
        if (video != null) {
            loadVideo(video) { v ->
                video.sourceId = v?.sourceId
                fixVideo(videos,currentIndex + 1){
                    result()
                }
            }
        } else {
            result()
        }
    }

    private fun loadVideo(video: Video, onFinish: (Video?) -> Unit) {
        networkExecutor.execute(VideoInfoRequest(video.id!!,params.customEndpoint),
            object : AbstractRequestListener<VideoInfoResponse>(){
                override fun onCancel() {

                }

                override fun onSuccess(successResponse: VideoInfoResponse) {

                }

                override fun onError(response: VideoInfoResponse?)
                {

                }

                override fun onAfterRequest(response: VideoInfoResponse?) {
                    // The chain continues only from here; the other callbacks do nothing.
                    onFinish(response?.item)
                }
            }
        )
    }

}
