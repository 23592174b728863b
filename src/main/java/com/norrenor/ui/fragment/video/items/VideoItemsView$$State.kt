/*
 * Moxy view state for VideoItemsView: each view call becomes a command object that is queued and
 * then forwarded to every attached view. The queue lets a view that attaches later receive the
 * same calls in order, so the presenter can call the view state before any view exists.
 */
package com.norrenor.ui.fragment.video.items

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState

class `VideoItemsView$$State` : MvpViewState<VideoItemsView>(), VideoItemsView {

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        // Queued before the view check, so a call made while no view is attached is still recorded
        // for later replay.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        // Attached views receive the call directly; the command's apply is used only when
        // replaying the queue.
        for (view in mViews) {
            view.setTitle(title)
        }

        // Runs only after the call reached attached views; skipped on the early return above.
        mViewCommands.afterApply(command)
    }

    override fun switchTo(state: ViewSwitcherState) {
        val command = SwitchToCommand(state)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchTo(state)
        }

        mViewCommands.afterApply(command)
    }

    override fun setData(list: List<Video>) {
        val command = SetDataCommand(list)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setData(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun appendData(list: List<Video>) {
        val command = AppendDataCommand(list)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.appendData(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        val command = SetRefreshingCommand(isRefreshing)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setRefreshing(isRefreshing)
        }

        mViewCommands.afterApply(command)
    }

    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setListLoading(isLoading)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each call to the queue, so replay repeats every call in the order
     * made rather than keeping only the latest.
     */
    inner class SetListLoadingCommand(val isLoading: Boolean)
        : ViewCommand<VideoItemsView>("setListLoading", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.setListLoading(isLoading)
        }
    }

    inner class SetRefreshingCommand(val isRefreshing: Boolean)
        : ViewCommand<VideoItemsView>("setRefreshing", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.setRefreshing(isRefreshing)
        }
    }

    /**
     * With append-to-end queuing, a replay re-runs every appended page in order after the setData
     * queued before it.
     */
    inner class AppendDataCommand(val list: List<Video>)
        : ViewCommand<VideoItemsView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.appendData(list)
        }
    }

    inner class SetDataCommand(val list: List<Video>)
        : ViewCommand<VideoItemsView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.setData(list)
        }
    }

    inner class SwitchToCommand(val state: ViewSwitcherState)
        : ViewCommand<VideoItemsView>("switchTo", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.switchTo(state)
        }
    }

    inner class SetTitleCommand(val title: String)
        : ViewCommand<VideoItemsView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view : VideoItemsView ) {
            view.setTitle(title)
        }
    }
}
