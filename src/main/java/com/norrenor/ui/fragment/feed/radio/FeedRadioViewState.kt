/*
 * Records each FeedRadioView call as a command and forwards it to every attached view. Each method
 * wraps its argument in a command, passes it to the command queue before delivery, returns early
 * when no view is attached, otherwise calls every view, then notifies the queue. All three
 * commands use AddToEndStrategy, so every call is appended to the history the library replays onto
 * views that attach later, including calls made while no view was attached.
 */
package com.norrenor.ui.fragment.feed.radio

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.radio.RtRadioTrackItem

class `FeedRadioView$$State` : MvpViewState<FeedRadioView>(), FeedRadioView {

    override fun setRadioData(items: List<RtRadioTrackItem>) {
        val command: SetRadioDataCommand = SetRadioDataCommand(items)
        mViewCommands.beforeApply(command)
        // With no view attached the command lives only in the queue until a view attaches, and
        // afterApply is skipped.
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setRadioData(items)
        }
        mViewCommands.afterApply(command)
    }

    override fun setRadioTrack(position: Int) {
        val command: SetRadioTrackCommand = SetRadioTrackCommand(position)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setRadioTrack(position)
        }
        mViewCommands.afterApply(command)
    }

    override fun setRadioPlayingTrack(item: RtRadioTrackItem?) {
        val command: SetRadioPlayingTrackCommand = SetRadioPlayingTrackCommand(item)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setRadioPlayingTrack(item)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the track as given, including null, so a replay delivers exactly the value of the
     * original call.
     */
    inner class SetRadioPlayingTrackCommand internal constructor(
        val currentPlayingTrack: RtRadioTrackItem?
    ) :
        ViewCommand<FeedRadioView>(
            "setRadioPlayingTrack",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FeedRadioView) {
            view.setRadioPlayingTrack(currentPlayingTrack)
        }

    }

    /**
     * Only the index is stored, so a replay selects that position in whatever list the view holds
     * at that moment.
     */
    inner class SetRadioTrackCommand internal constructor(val position: Int) :
        ViewCommand<FeedRadioView>(
            "setRadioTrack",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FeedRadioView) {
            view.setRadioTrack(position)
        }

    }

    inner class SetRadioDataCommand internal constructor(val items: List<RtRadioTrackItem>) :
        ViewCommand<FeedRadioView>(
            "setRadioData",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FeedRadioView) {
            view.setRadioData(items)
        }

    }
}
