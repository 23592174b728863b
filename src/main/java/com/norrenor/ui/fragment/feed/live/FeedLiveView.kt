/*
 * Lists the commands FeedLivePresenter sends to the live card: a schedule list to display, and a
 * live video to open, the latter under a one-execution strategy.
 */
package com.norrenor.ui.fragment.feed.live

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.network.request.video.list.Video

interface FeedLiveView: MvpView {
    fun setData(items: List<RtTvItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLive(video: Video)
}
