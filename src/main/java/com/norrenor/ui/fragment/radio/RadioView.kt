/*
 * Declares every call the radio screen accepts from its presenter; each call reaches the real view
 * through RadioView$$State, which can queue it and replay it.
 */
package com.norrenor.ui.fragment.radio

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.model.PlayState
import com.norrenor.network.request.radio.RtRadioTrackItem

interface RadioView: MvpView {
    fun setTrackName(trackName: String)
    fun setStarName(starName: String)
    fun setNextTrackText(nextTrackText: String)
    fun setData(resources: List<RtRadioTrackItem>)
    fun appendData(items: List<RtRadioTrackItem>)
    /**
     * Only setListLoading keeps just its latest queued call; the methods without an annotation use
     * AddToEndStrategy, which matches the commands in RadioView$$State.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setListLoading(isLoading: Boolean)
    fun setTime(time: String)
    fun setDuration(duration: String)
    fun setProgress(position: Float)
    fun setPlayState(playState: PlayState)
    fun scrollToTrack(track: RtRadioTrackItem)
}
