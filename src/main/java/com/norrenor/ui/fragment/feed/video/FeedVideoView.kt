package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.video.list.Video

interface FeedVideoView : MvpView {

    fun setData(list: List<Video>, title: String, label: String? = null)

    /**
     * Receives the video's sourceId, not its feed id.
     */
    fun openVideo(videoId: String)
}
