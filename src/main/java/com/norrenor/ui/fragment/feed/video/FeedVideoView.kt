/*
 * Declares the commands the video feed presenter sends to its view; the generated State class
 * buffers each one under its strategy.
 */
package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.video.list.Video

interface FeedVideoView : MvpView {

    fun setData(list: List<Video>, title: String, label: String? = null)

    /**
     * Runs once instead of replaying, so a view that reattaches does not open the video again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openVideo(videoId: String)
}
