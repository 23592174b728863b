/*
 * Records each StarsView call as a command in the view-state queue and forwards it to every
 * attached view, so views that attach later get the queued commands replayed. Each method builds
 * its command and passes it to mViewCommands.beforeApply before checking for views, and calls
 * afterApply only after the live views have received the call.
 */
package com.norrenor.ui.fragment.stars

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.stars.RtStarBlock

class `StarsView$$State` : MvpViewState<StarsView>(), StarsView {
    override fun setData(list: List<RtStarBlock>) {
        val command = SetDataCommand(list)
        mViewCommands.beforeApply(command)

        // With no view attached, the command stays queued and afterApply is skipped.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setData(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun appendData(list: List<RtStarBlock>) {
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
     * The AddToEndSingleStrategy drops earlier setListLoading commands when queueing, so only the
     * latest loading flag is replayed.
     */
    inner class SetListLoadingCommand(val isLoading: Boolean) : ViewCommand<StarsView>("setListLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StarsView) {
            view.setListLoading(isLoading)
        }
    }

    /**
     * AddToEndStrategy keeps every call, so replay applies all setData and appendData commands in
     * the order they were made.
     */
    inner class AppendDataCommand(val items: List<RtStarBlock>) : ViewCommand<StarsView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view: StarsView) {
            view.appendData(items)
        }
    }

    inner class SetDataCommand(val resources: List<RtStarBlock>) : ViewCommand<StarsView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: StarsView) {
            view.setData(resources)
        }
    }
}
