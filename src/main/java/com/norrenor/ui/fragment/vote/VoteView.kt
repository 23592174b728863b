/*
 * Declares the commands VotePresenter sends to its view; VoteView$$State records unannotated
 * methods with AddToEndStrategy.
 */
package com.norrenor.ui.fragment.vote

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.chart.RtTrackItem

interface VoteView : MvpView {

    fun setData(resources: MutableList<RtTrackItem>)

    fun appendData(items: MutableList<RtTrackItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)

    /**
     * Runs once and is not replayed when a view reattaches, so results are not shown twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showVoteResults()

    fun onUnauthorized()
}
