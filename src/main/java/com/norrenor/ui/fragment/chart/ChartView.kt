/*
 * Declares what the chart screen must support: replacing or appending the chart list, and toggling
 * a loading indicator whose latest state alone is kept for replay.
 */
package com.norrenor.ui.fragment.chart

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.chart.RtChartItem

interface ChartView : MvpView {

    fun setData(resources: List<RtChartItem>)

    fun appendData(items: List<RtChartItem>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)

}
