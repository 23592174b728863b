/*
 * Declares the two commands FeedPresenter sends to the feed screen.
 */
package com.norrenor.ui.fragment.feed

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.video.list.Video

interface FeedView : MvpView {
    fun setVideos(videos: List<Video>?, videosOfTheDay: List<Video>?)
    fun showLikemeter()
}
