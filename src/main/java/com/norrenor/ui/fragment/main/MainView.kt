/*
 * Defines the commands a presenter sends to the main screen: artist, track and next-track text,
 * time, duration, progress, play state, track image, tab changes and screen switches.
 */
package com.norrenor.ui.fragment.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.model.PlayState

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface MainView : MvpView {
    fun setStarName(starName: String)
    fun setTrackName(trackName: String)
    fun setNextTrackText(nextTrackText: String)
    fun setTime(time: String)
    fun setDuration(duration: String)
    fun setProgress(position: Float)
    fun setPlayState(playState: PlayState, hidden: Boolean, tabbarVisible: Boolean)
    fun setTrackImage(url: String)
    fun onTabClick(selectedTab: Int)
    /**
     * Only showRadio overrides the interface-wide strategy, so it is delivered once rather than
     * replayed; showTvProgram and showTabs keep only their latest call.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showRadio()
    fun showTvProgram()
    fun showTabs()
}
