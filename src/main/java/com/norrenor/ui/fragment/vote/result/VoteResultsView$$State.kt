/*
 * Stands in for VoteResultsView inside the presenter. Each call is wrapped in a command that is
 * recorded in mViewCommands and applied to every attached view. Views that attach later receive
 * the recorded commands as a replay.
 */
package com.norrenor.ui.fragment.vote.result

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.chart.RtTrackItem

class `VoteResultsView$$State` : MvpViewState<VoteResultsView>(), VoteResultsView {
    /**
     * Apply state: SetDataCommand
     */
    inner class SetDataCommand(val resources: List<RtTrackItem>) : ViewCommand<VoteResultsView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: VoteResultsView) {
            view.setData(resources)
        }
    }

    /**
     * Apply state: setData
     */
    override fun setData(resources: List<RtTrackItem>) {
        val command = SetDataCommand(resources)
        // The command is recorded before the view check, so a call made while no view is attached
        // is still queued for replay.
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.mViews) {
            view.setData(resources)
        }
        // The queue can update its bookkeeping only after every attached view has received the
        // data.
        this.mViewCommands.afterApply(command)
    }

    /**
     * Apply state: SetListLoadingCommand
     */
    inner class SetListLoadingCommand(val isLoading: Boolean) : ViewCommand<VoteResultsView>("setListLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VoteResultsView) {
            view.setListLoading(isLoading)
        }
    }

    /**
     * Apply state: setListLoading
     */
    override fun setListLoading(isLoading: Boolean) {
        val command = SetListLoadingCommand(isLoading)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.mViews) {
            view.setListLoading(isLoading)
        }
        this.mViewCommands.afterApply(command)
    }

    /**
     * Apply state: AppendDataCommand
     */
    inner class AppendDataCommand(val items: List<RtTrackItem>) : ViewCommand<VoteResultsView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view: VoteResultsView) {
            view.appendData(items)
        }
    }

    /**
     * Apply state: appendData
     */
    override fun appendData(items: List<RtTrackItem>) {
        val command = AppendDataCommand(items)
        this.mViewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.mViews) {
            view.appendData(items)
        }
        this.mViewCommands.afterApply(command)
    }
}
