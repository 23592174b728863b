/*
 * Implements TvGuideView as a Moxy view state that records each call as a command and forwards it
 * to every attached view. Each method builds its command, lets the command queue record it through
 * beforeApply, and returns early when no view is attached, so the call is kept for later replay
 * instead of being lost. All four commands use AddToEndStrategy, so the queue keeps every call in
 * order, and a newly attached view receives the full sequence of setData, appendData, loading and
 * day calls.
 */
package com.norrenor.ui.fragment.tvguide

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.tvguide.RtTvItem

class `TvGuideView$$State` : MvpViewState<TvGuideView>(), TvGuideView {

    override fun setData(list: List<RtTvItem>) {

        val it = SetDataCommand(list)
        mViewCommands.beforeApply(it)

        if (hasNotView()) return

        // Inside forEach, it names the attached view, shadowing the local command variable of the
        // same name.
        mViews.forEach {
            it.setData(list)
        }

        // Reached only when a view was attached; the early return above skips it.
        mViewCommands.afterApply(it)
    }

    override fun appendData(list: List<RtTvItem>) {

        val it = AppendDataCommand(list)
        mViewCommands.beforeApply(it)

        if (hasNotView()) return

        mViews.forEach {
            it.appendData(list)
        }

        mViewCommands.afterApply(it)
    }

    override fun setListLoading(isLoading: Boolean) {

        val it = SetListLoadingCommand(isLoading)
        mViewCommands.beforeApply(it)

        if (hasNotView()) return

        mViews.forEach {
            it.setListLoading(isLoading)
        }

        mViewCommands.afterApply(it)
    }

    override fun setDayNumbers(days: ArrayList<String>, currentDay: Long, selectedDay: Long) {

        val it = SetDayNumbersCommand(days, currentDay, selectedDay)
        mViewCommands.beforeApply(it)

        if (hasNotView()) return

        mViews.forEach {
            it.setDayNumbers(days, currentDay, selectedDay)
        }

        mViewCommands.afterApply(it)
    }

    inner class SetDataCommand(val list: List<RtTvItem>) :
        ViewCommand<TvGuideView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: TvGuideView) = view.setData(list)
    }

    inner class AppendDataCommand(val list: List<RtTvItem>) :
        ViewCommand<TvGuideView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view: TvGuideView) = view.appendData(list)
    }

    inner class SetListLoadingCommand(val isLoading: Boolean) :
        ViewCommand<TvGuideView>("setListLoading", AddToEndStrategy::class.java) {
        override fun apply(view: TvGuideView) = view.setListLoading(isLoading)
    }

    inner class SetDayNumbersCommand(val days: ArrayList<String>, val currentDay : Long, val selectedDay : Long) :
        ViewCommand<TvGuideView>("setDayNumbers", AddToEndStrategy::class.java) {
        override fun apply(view: TvGuideView) = view.setDayNumbers(days, currentDay, selectedDay)
    }

}
