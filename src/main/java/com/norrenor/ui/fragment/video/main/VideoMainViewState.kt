/*
 * Implements VideoMainView as a Moxy view state that records each call as a command and forwards
 * it to all attached views. Every method builds its command, hands it to
 * mViewCommands.beforeApply, returns early when no view is attached, otherwise calls each view in
 * mViews, then calls afterApply. The strategy named in each inner command class decides what stays
 * in history for replay to views that attach later.
 */
package com.norrenor.ui.fragment.video.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState

// Moxy locates the view state by this generated name
class `VideoMainView$$State` : MvpViewState<VideoMainView>(), VideoMainView {

    override fun setTitle(title: String) {
        val command = SetTitleCommand(title)
        // Recording happens before the view check, so a call made while no view is attached is
        // still kept for the next attach.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so even a one-execution command stays queued until a
        // view receives it.
        if (hasNotView()) return

        for (view in mViews) {
            view.setTitle(title)
        }

        // afterApply lets the command's strategy prune history once delivery is done.
        mViewCommands.afterApply(command)
    }

    override fun switchTo(loading: ViewSwitcherState) {
        val command = SwitchToCommand(loading)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.switchTo(loading)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEnd every setData call stays in history, so a reattached view replays the lists
     * in order and ends on the latest.
     */
    override fun setData(list: List<Folder>) {
        val command = SetDataCommand(list)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.setData(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        val command = SetRefreshingCommand(isRefreshing)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.setRefreshing(isRefreshing)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * afterApply drops this one-execution command after delivery, so the navigation is not
     * repeated when a view reattaches.
     */
    override fun openNextLevelFragment(folder: Folder, color: Int, endpoint: Endpoint?) {
        val command = OpenNextLevelFragmentCommand(folder, color, endpoint)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.openNextLevelFragment(folder, color, endpoint)
        }

        mViewCommands.afterApply(command)
    }

    override fun loadLiveFragment(video: Video) {
        val command = LoadLiveFragmentCommand(video)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews) {
            view.loadLiveFragment(video)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Held only until the first delivery, so a reattached view does not open the live stream again.
     */
    inner class LoadLiveFragmentCommand internal constructor(val video: Video)
        : ViewCommand<VideoMainView>("loadLiveFragment", OneExecutionStateStrategy::class.java) {
        /**
         * Runs when history is replayed to a newly attached view, repeating the direct call with
         * the stored argument.
         */
        override fun apply(view: VideoMainView) {
            view.loadLiveFragment(video)
        }
    }

    /**
     * Stores all three arguments, including a null endpoint, so a delayed delivery opens the same
     * folder with the same color.
     */
    inner class OpenNextLevelFragmentCommand internal constructor(
        val folder: Folder,
        val color: Int,
        val endpoint: Endpoint?
    ) : ViewCommand<VideoMainView>("openNextLevelFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoMainView) {
            view.openNextLevelFragment(folder, color, endpoint)
        }
    }

    /**
     * AddToEnd keeps each refresh toggle, so replay applies them in call order and the view ends
     * in the last state.
     */
    inner class SetRefreshingCommand internal constructor(val isRefreshing: Boolean)
        : ViewCommand<VideoMainView>("setRefreshing", AddToEndStrategy::class.java) {
        override fun apply(view: VideoMainView) {
            view.setRefreshing(isRefreshing)
        }
    }

    inner class SetDataCommand internal constructor(val list: List<Folder>)
        : ViewCommand<VideoMainView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: VideoMainView) {
            view.setData(list)
        }
    }

    inner class SwitchToCommand internal constructor(val loading: ViewSwitcherState)
        : ViewCommand<VideoMainView>("switchTo", AddToEndStrategy::class.java) {
        override fun apply(view: VideoMainView) {
            view.switchTo(loading)
        }
    }

    inner class SetTitleCommand internal constructor(val title: String)
        : ViewCommand<VideoMainView>("setTitle", AddToEndStrategy::class.java) {
        override fun apply(view: VideoMainView) {
            view.setTitle(title)
        }
    }

}
