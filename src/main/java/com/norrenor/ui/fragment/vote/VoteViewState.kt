/*
 * Records each VoteView call as a command so Moxy can replay it to views that attach later, and
 * forwards it to the views attached now. Every method follows the same order: build the command,
 * pass it to beforeApply so the strategy stores it, stop if no view is attached, call the method
 * on each attached view, then call afterApply. The inner command classes carry the arguments and
 * name the strategy that decides which commands stay in the queue.
 */
package com.norrenor.ui.fragment.vote

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.request.chart.RtTrackItem

/**
 * View state for a VotePresenter
 */
open class `VoteView$$State` : MvpViewState<VoteView>(), VoteView {

    override fun setData(resources: MutableList<RtTrackItem>) {
        val command = SetDataCommand(resources)
        // beforeApply comes first so the command is saved even when no view is attached and the
        // method returns early.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.setData(resources)
        }
        mViewCommands.afterApply(command)
    }

    override fun appendData(items: MutableList<RtTrackItem>) {
        val command = AppendDataCommand(items)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.appendData(items)
        }
        mViewCommands.afterApply(command)
    }

    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.setListLoading(isLoading)
        }
        mViewCommands.afterApply(command)
    }

    override fun showVoteResults() {
        val command = ShowVoteResultsCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.showVoteResults()
        }
        mViewCommands.afterApply(command)
    }

    override fun onUnauthorized() {
        val command = OnUnauthorizedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        mViews.forEach {
            it.onUnauthorized()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every call in order, so a reattached view replays each setData and
     * appendData in sequence.
     */
    inner class SetDataCommand(val resources: MutableList<RtTrackItem>) : ViewCommand<VoteView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: VoteView) {
            view.setData(resources)
        }
    }

    inner class AppendDataCommand(val items: MutableList<RtTrackItem>) : ViewCommand<VoteView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view: VoteView) {
            view.appendData(items)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest loading flag, so a reattached view gets just
     * the current value.
     */
    inner class SetListLoadingCommand(val isLoading: Boolean) : ViewCommand<VoteView>("setListLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VoteView) {
            view.setListLoading(isLoading)
        }
    }

    inner class ShowVoteResultsCommand : ViewCommand<VoteView>("showVoteResults", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VoteView) {
            view.showVoteResults()
        }
    }

    inner class OnUnauthorizedCommand : ViewCommand<VoteView>("onUnauthorized", AddToEndStrategy::class.java) {
        override fun apply(view: VoteView) {
            view.onUnauthorized()
        }
    }
}
