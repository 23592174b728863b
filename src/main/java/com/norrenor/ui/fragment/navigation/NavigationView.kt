/*
 * Declares the navigation screen's contract: the avatar and name calls keep only their latest
 * value for views that attach later, while opening a live video runs once.
 */
package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.video.list.Video

@StateStrategyType(AddToEndSingleStrategy::class)
interface NavigationView : MvpView {
    fun setAvatar(url: String)
    fun setName(name: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openLive(video: Video)
}
