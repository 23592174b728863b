/*
 * Loads the karaoke video list once, as soon as the presenter is constructed, and sends it to the
 * view. Injection must come first, because the request uses the injected executor. A null list is
 * sent as an empty one. Only success is handled here, so a failed request sends nothing to the
 * view.
 */
package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.list.VideoListRequest
import com.norrenor.network.request.video.list.VideoListResponse
import javax.inject.Inject

@InjectViewState
class KaraokeFeedPresenter : MvpPresenter<KaraokeFeedView>() {

    @Inject lateinit var networkExecutor: RtNetworkExecutor

    init {
        MuzApp.component.inject(this)
        // The karaoke videos: uploads go to folder 0 (CreateUploadLinkRequest).
        networkExecutor.execute(VideoListRequest("0", null), object : AbstractRequestListener<VideoListResponse>() {
            override fun onSuccess(successResponse: VideoListResponse) {
                viewState.showFeed(successResponse.videos ?: emptyList())
            }
        })
    }
}
