/*
 * Sits between ChartPresenter and its attached views. Each ChartView call is wrapped in a command,
 * recorded in the command queue, and then forwarded to every attached view. With no view attached,
 * the command is only recorded and is replayed later through its apply method. The strategy given
 * to each command decides how the queue keeps it.
 */
package com.norrenor.ui.fragment.chart

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.chart.RtChartItem

class `ChartView$$State` : MvpViewState<ChartView>(), ChartView {

    override fun setData(resources: List<RtChartItem>) {
        val SetDataCommand = SetDataCommand(resources)
        // Records the command before the view check, so it is kept even when no view is attached.
        mViewCommands.beforeApply(SetDataCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setData(resources)
        }

        // Lets the strategy keep or drop the command after delivery; this step is skipped when no
        // view was attached.
        mViewCommands.afterApply(SetDataCommand)
    }

    override fun appendData(resources: List<RtChartItem>) {
        val appendDataCommand = AppendDataCommand(resources)
        mViewCommands.beforeApply(appendDataCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.appendData(resources)
        }

        mViewCommands.afterApply(appendDataCommand)
    }

    override fun setListLoading(loading: Boolean) {
        val setListLoadingCommand = SetListLoadingCommand(loading)
        mViewCommands.beforeApply(setListLoadingCommand)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.setListLoading(loading)
        }

        mViewCommands.afterApply(setListLoadingCommand)
    }

    /**
     * AddToEndStrategy keeps every setData command, so a view that attaches later receives each
     * one in order.
     */
    inner class SetDataCommand(val resources: List<RtChartItem>) : ViewCommand<ChartView>("setData", AddToEndStrategy::class.java) {
        override fun apply(view: ChartView) {
            view.setData(resources)
        }
    }

    /**
     * Also kept with AddToEndStrategy, so appended pages replay in order after the earlier
     * setData.
     */
    inner class AppendDataCommand(val items: List<RtChartItem>) : ViewCommand<ChartView>("appendData", AddToEndStrategy::class.java) {
        override fun apply(view: ChartView) {
            view.appendData(items)
        }
    }

    /**
     * AddToEndSingleStrategy replaces any earlier command with the same tag, so only the latest
     * loading flag is replayed.
     */
    inner class SetListLoadingCommand(val isLoading: Boolean) : ViewCommand<ChartView>("setListLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChartView) {
            view.setListLoading(isLoading)
        }
    }

}
