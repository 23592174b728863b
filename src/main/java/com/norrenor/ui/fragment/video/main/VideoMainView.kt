/*
 * Declares the calls a presenter makes on the video main screen; the state-setting calls use the
 * default replay strategy, while the two navigation calls are marked to run once and not replay
 * when a view reattaches.
 */
package com.norrenor.ui.fragment.video.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState

interface VideoMainView : MvpView {

    fun setTitle(title: String)

    fun switchTo(loading: ViewSwitcherState)

    fun setData(list: List<Folder>)

    fun setRefreshing(isRefreshing: Boolean)

    /**
     * The endpoint may be null and is passed through to the view as given.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openNextLevelFragment(folder: Folder, color: Int, endpoint: Endpoint?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun loadLiveFragment(video: Video)

}
