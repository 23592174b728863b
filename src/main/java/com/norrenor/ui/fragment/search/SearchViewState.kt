/*
 * Sits between presenter and fragment. Every SearchView call is stored as a command in
 * mViewCommands and then forwarded to each attached view. When no view is attached, the command is
 * only stored, so it can be delivered when a view attaches, following its strategy. Navigation
 * uses a one-time strategy, while the other three commands use AddToEndStrategy.
 */
package com.norrenor.ui.fragment.search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.request.stars.RtStarItem

class `SearchView$$State`: MvpViewState<com.norrenor.ui.fragment.search.SearchView>(), com.norrenor.ui.fragment.search.SearchView {
    override fun switchToState(state: SearchState) {
        val switchToStateCommand = SwitchToStateCommand(state)
        // beforeApply records the command first, so it is kept even when the early return below
        // skips delivery.
        mViewCommands.beforeApply(switchToStateCommand)

        if (hasNotView()) {
            return
        }

        val it = mViews.iterator()
        while (it.hasNext()) {
            val item = it.next()
            item.switchToState(state)
        }

        // afterApply runs only after every attached view has received the call; with no view
        // attached it is never reached.
        mViewCommands.afterApply(switchToStateCommand)
    }

    override fun setResults(list: List<RtStarItem>) {
        val setResultsCommand = SetResultsCommand(list)
        mViewCommands.beforeApply(setResultsCommand)

        if (hasNotView()) {
            return
        }

        val it = mViews.iterator()
        while (it.hasNext()) {
            val item = it.next()
            item.setResults(list)
        }

        mViewCommands.afterApply(setResultsCommand)
    }

    /**
     * Same order as switchToState: store the command, deliver it to each view if any, then call
     * afterApply.
     */
    override fun setRecent(list: ArrayList<RtStarItem>) {
        val setRecentCommand = SetRecentCommand(list)
        mViewCommands.beforeApply(setRecentCommand)

        if (hasNotView()) {
            return
        }

        val it = mViews.iterator()
        while (it.hasNext()) {
            val item = it.next()
            item.setRecent(list)
        }

        mViewCommands.afterApply(setRecentCommand)
    }

    /**
     * Follows the same store-then-deliver order; the strategy given in OpenStarInfoCommand decides
     * what the queue keeps afterwards.
     */
    override fun openStarInfo(item: RtStarItem) {
        val openStarInfoCommand = OpenStarInfoCommand(item)
        mViewCommands.beforeApply(openStarInfoCommand)

        if (hasNotView()) {
            return
        }

        val it = mViews.iterator()
        while (it.hasNext()) {
            val view = it.next()
            view.openStarInfo(item)
        }

        mViewCommands.afterApply(openStarInfoCommand)
    }


    /**
     * With OneExecutionStateStrategy the command is kept only until it has been applied to a view
     * once, so it is not replayed when a view attaches again.
     */
    inner class OpenStarInfoCommand constructor(val item: RtStarItem) : ViewCommand<com.norrenor.ui.fragment.search.SearchView>("openStarInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: com.norrenor.ui.fragment.search.SearchView) {
            view.openStarInfo(item)
        }
    }

    /**
     * AddToEndStrategy appends each new command to the queue, so a reattached view receives every
     * stored setRecent call in order.
     */
    inner class SetRecentCommand constructor(val recent: ArrayList<RtStarItem>) : ViewCommand<com.norrenor.ui.fragment.search.SearchView>("setRecent", AddToEndStrategy::class.java) {
        override fun apply(view: com.norrenor.ui.fragment.search.SearchView) {
            view.setRecent(recent)
        }
    }

    inner class SetResultsCommand constructor(val list: List<RtStarItem>) : ViewCommand<com.norrenor.ui.fragment.search.SearchView>("setResults", AddToEndStrategy::class.java) {
        override fun apply(view: com.norrenor.ui.fragment.search.SearchView) {
            view.setResults(list)
        }
    }

    /**
     * Replay calls the same view method as the live path, so a reattached fragment rebuilds its
     * visible state.
     */
    inner class SwitchToStateCommand constructor(val state: SearchState) : ViewCommand<com.norrenor.ui.fragment.search.SearchView>("switchToState", AddToEndStrategy::class.java) {
        override fun apply(view: com.norrenor.ui.fragment.search.SearchView) {

            view.switchToState(state)
        }

    }

}
