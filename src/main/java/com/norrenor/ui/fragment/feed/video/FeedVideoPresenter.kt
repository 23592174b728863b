/*
 * Turns a tapped video into an openVideo command for the view. It first looks up the video's
 * source id in an in-memory map. On a miss it asks the network executor for the video's info,
 * stores the returned source id and then opens it. The executor is injected in init, so it is set
 * before any click can reach getVideo.
 */
package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.info.VideoInfoRequest
import com.norrenor.network.request.video.info.VideoInfoResponse
import com.norrenor.network.request.video.list.Video
import javax.inject.Inject

@InjectViewState
class FeedVideoPresenter : MvpPresenter<FeedVideoView>() {

    @Inject lateinit var networkExecutor: RtNetworkExecutor
    /**
     * Maps a video id to its source id for the life of the presenter; entries are never removed.
     */
    private val videoCache = hashMapOf<String, String>()

    init {
        MuzApp.component.inject(this)
    }

    fun onVideoClicked(video: Video) {
        video.id?.let { videoId ->
            videoCache[videoId]?.let {
                viewState.openVideo(it)
            } ?: run {
                // If the request fails, or the returned item has no sourceId, nothing is cached
                // and no view command is sent.
                getVideo(videoId) { video ->
                    video?.sourceId?.let {
                        videoCache[videoId] = it
                        viewState.openVideo(it)
                    }
                }
            }
        }
    }

    private fun getVideo(videoId: String, continuation: (Video?) -> Unit) {
        networkExecutor.execute(
            VideoInfoRequest(videoId, null),
            object : AbstractRequestListener<VideoInfoResponse>() {
                override fun onSuccess(successResponse: VideoInfoResponse) {
                    continuation(successResponse.item)
                }

                override fun onError(response: VideoInfoResponse?) {
                    continuation(null)
                }
            }
        )
    }
}
