/*
 * Declares the screen contract for a list of star blocks: replacing or extending the items and
 * toggling a loading indicator.
 */
package com.norrenor.ui.fragment.stars

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.stars.RtStarBlock

interface StarsView : MvpView {
    fun setData(resources: List<RtStarBlock>)

    fun appendData(items: List<RtStarBlock>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)
}
