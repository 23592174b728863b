/*
 * Commands the presenter sends to the search screen.
 */
package com.norrenor.ui.fragment.search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.stars.RtStarItem

interface SearchView: MvpView {

    fun switchToState(state: SearchState)
    fun setResults(list: List<RtStarItem>)
    fun setRecent(recent: ArrayList<RtStarItem>)

    /**
     * Navigation runs a single time rather than being replayed to a reattached fragment.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openStarInfo(item: RtStarItem)

}
