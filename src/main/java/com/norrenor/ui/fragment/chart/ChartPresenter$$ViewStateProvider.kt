/*
 * Supplies the presenter framework with a new ChartView$$State, which holds and replays view
 * commands for ChartPresenter.
 */
package com.norrenor.ui.fragment.chart

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChartPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChartView$$State`()
}
