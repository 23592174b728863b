/*
 * Stands between FeedLivePresenter and its attached views. Each call becomes a command that is
 * recorded, delivered to every attached view and then settled by its strategy. setData commands
 * are kept and replayed to a view that attaches later, so a recreated fragment gets the schedule
 * again.
 */
package com.norrenor.ui.fragment.feed.live

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.network.request.video.list.Video

class `FeedLiveView$$State` : MvpViewState<FeedLiveView>(), FeedLiveView {
    override fun setData(items: List<RtTvItem>) {
        val setDataCommand = SetDataCommand(items)

        mViewCommands.beforeApply(setDataCommand)

        // With no view attached, the command stays recorded by beforeApply and afterApply is
        // skipped.
        if (hasNotView()) return

        for (view in mViews) {
            view.setData(items)
        }

        mViewCommands.afterApply(setDataCommand)
    }

    override fun openLive(video: Video) {
        val openLiveCommand = OpenLiveCommand(video)

        mViewCommands.beforeApply(openLiveCommand)

        if (hasNotView()) return

        for (view in mViews) {
            view.openLive(video)
        }

        mViewCommands.afterApply(openLiveCommand)
    }

    /**
     * Each setData call adds another entry, so earlier lists are replayed before later ones.
     */
    inner class SetDataCommand internal constructor(val items: List<RtTvItem>) : ViewCommand<FeedLiveView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: FeedLiveView) {
            view.setData(items)
        }
    }

    /**
     * Runs once on an attached view and is then dropped, so openLive is not replayed.
     */
    inner class OpenLiveCommand internal constructor(val video: Video) : ViewCommand<FeedLiveView>("openLive", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedLiveView) {
            view.openLive(video)
        }
    }
}
