/*
 * Fetches details for a chosen video over the network and, on success, places it at the head of
 * VideoListFragment's shared static list. It then notifies the caller through the click listener
 * with a null view. Errors and cancellation are dropped without any callback.
 */
package com.norrenor.youtube

import android.view.View
import com.norrenor.application.MuzApp
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.video.info.VideoInfoRequest
import com.norrenor.network.request.video.info.VideoInfoResponse
import com.norrenor.network.request.video.list.Video
import javax.inject.Inject

class VideoListPresenter {

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    init {
        MuzApp.component.inject(this)
    }

    fun addVideo(video: Video, l: View.OnClickListener) {
        // Throws before any request is sent when the video has no id.
        val videoInfoRequest = VideoInfoRequest(video.id!!)
        networkExecutor.execute(videoInfoRequest, object : AbstractRequestListener<VideoInfoResponse>() {
            override fun onSuccess(successResponse: VideoInfoResponse) {
                val item = successResponse.item
                // While sVideo is null the entry is inserted at index 0; once it is set, later
                // successes replace index 0 instead of growing the list.
                if (VideoListFragment.sVideo == null) {
                    VideoListFragment.VIDEO_LIST.add(0, VideoEntry(item!!.title, item.sourceId))
                } else {
                    VideoListFragment.VIDEO_LIST[0] = VideoEntry(item!!.title, item.sourceId)
                }
                VideoListFragment.sVideo = item

                l.onClick(null)
            }

            override fun onError(response: VideoInfoResponse?) {
            }

            override fun onCancel() {

            }

            override fun onAfterRequest(response: VideoInfoResponse?) {

            }
        })
    }
}
