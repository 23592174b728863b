/*
 * Declares the screen operations the vote results presenter drives: replacing the list, appending
 * to it and toggling a loading indicator. Only the loading state keeps just its latest value.
 */
package com.norrenor.ui.fragment.vote.result

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.chart.RtTrackItem

interface VoteResultsView : MvpView {

    fun setData(resources: List<RtTrackItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)

    fun appendData(items: List<RtTrackItem>)
}
