/*
 * Implements every RadioView method by turning the call into a command. Each override wraps its
 * arguments in a command and hands it to mViewCommands.beforeApply, so the command's strategy can
 * record it. It then applies the command to each attached view and finally calls afterApply. When
 * no view is attached the method returns straight after beforeApply, so the command stays queued
 * and is replayed through its apply method once a view attaches. Commands under AddToEndStrategy
 * are appended on every call, while SetListLoadingCommand's AddToEndSingleStrategy keeps only the
 * newest queued command of its kind.
 */
package com.norrenor.ui.fragment.radio

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.model.PlayState
import com.norrenor.network.request.radio.RtRadioTrackItem

class `RadioView$$State` : MvpViewState<RadioView>(), RadioView {
    override fun setStarName(starName: String) {
        // The command captures the argument so the same call can be replayed later to a view that
        // attaches afterwards.
        val command = SetStarNameCommand(starName)

        mViewCommands.beforeApply(command)

        // With a null or empty view list nothing is delivered now and afterApply is skipped; the
        // command recorded by beforeApply is all that remains.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setStarName(starName)
        }

        // afterApply runs only once every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    override fun setTrackName(trackName: String) {
        val command = SetTrackNameCommand(trackName)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTrackName(trackName)
        }

        mViewCommands.afterApply(command)
    }

    override fun setNextTrackText(nextTrackText: String) {
        val command = SetNextTrackTextCommand(nextTrackText)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setNextTrackText(nextTrackText)
        }

        mViewCommands.afterApply(command)
    }

    override fun setData(resources: List<RtRadioTrackItem>) {
        // The command holds the list passed in rather than a copy, so a replay delivers that same
        // list object.
        val command = SetDataCommand(resources)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setData(resources)
        }

        mViewCommands.afterApply(command)
    }

    override fun appendData(items: List<RtRadioTrackItem>) {
        // Each appended batch is queued as its own command, so a replay applies them in their
        // original order after any queued setData.
        val command = AppendDataCommand(items)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.appendData(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun setListLoading(isLoading: Boolean) {
        // Under AddToEndSingleStrategy, a new loading flag replaces the one queued earlier, so a
        // re-attached view gets only the final value and not the sequence of toggles.
        val command = SetListLoadingCommand(isLoading)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setListLoading(isLoading)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTime(time: String) {
        // Each time update adds another command to the queue; a re-attached view replays them in
        // order and ends on the latest text.
        val command = SetTimeCommand(time)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTime(time)
        }

        mViewCommands.afterApply(command)
    }

    override fun setDuration(duration: String) {
        val command = SetDurationCommand(duration)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setDuration(duration)
        }

        mViewCommands.afterApply(command)
    }

    override fun setProgress(position: Float) {
        // Progress updates follow the same pattern, so replay passes through each earlier position
        // before it reaches the last one.
        val command = SetProgressCommand(position)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setProgress(position)
        }

        mViewCommands.afterApply(command)
    }

    override fun setPlayState(playState: PlayState) {
        // Play state commands are replayed in call order too, so the last state set before
        // re-attachment is the one the view ends with.
        val command = SetPlayStateCommand(playState)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setPlayState(playState)
        }

        mViewCommands.afterApply(command)
    }

    override fun scrollToTrack(track: RtRadioTrackItem) {
        // A replayed scroll runs once per queued call, in the order the tracks were chosen.
        val command = ScrollToTrackCommand(track)

        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.scrollToTrack(track)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag, and the second names the strategy class
     * that beforeApply and afterApply use for it.
     */
    inner class SetStarNameCommand constructor(val starName: String) : ViewCommand<RadioView>(
            "setStarName", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setStarName(starName)
        }
    }

    inner class SetTrackNameCommand constructor(val trackName: String) : ViewCommand<RadioView>(
            "setTrackName", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setTrackName(trackName)
        }
    }

    inner class SetNextTrackTextCommand constructor(val nextTrackText: String) : ViewCommand<RadioView>(
            "setNextTrackText", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setNextTrackText(nextTrackText)
        }
    }

    inner class SetDataCommand constructor(val resources: List<RtRadioTrackItem>) : ViewCommand<RadioView>(
            "setData", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setData(resources)
        }
    }

    inner class AppendDataCommand constructor(val items: List<RtRadioTrackItem>) : ViewCommand<RadioView>(
            "appendData", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.appendData(items)
        }
    }

    /**
     * This is the only command built with AddToEndSingleStrategy, matching the annotation on
     * setListLoading in RadioView.
     */
    inner class SetListLoadingCommand constructor(val isLoading: Boolean) : ViewCommand<RadioView>(
            "setListLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setListLoading(isLoading)
        }
    }

    inner class SetTimeCommand constructor(val time: String) : ViewCommand<RadioView>(
            "setTime", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setTime(time)
        }
    }

    inner class SetDurationCommand constructor(val duration: String) : ViewCommand<RadioView>(
            "setDuration", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setDuration(duration)
        }
    }

    inner class SetProgressCommand constructor(val position: Float) : ViewCommand<RadioView>(
            "setProgress", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setProgress(position)
        }
    }

    inner class SetPlayStateCommand constructor(val playState: PlayState) : ViewCommand<RadioView>(
            "setPlayState", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.setPlayState(playState)
        }
    }

    /**
     * apply is what the queue calls on replay, so it must forward the stored track to the same
     * view method that the direct path calls.
     */
    inner class ScrollToTrackCommand constructor(val track: RtRadioTrackItem) : ViewCommand<RadioView>(
            "scrollToTrack", AddToEndStrategy::class.java) {
        override fun apply(view: RadioView) {
            view.scrollToTrack(track)
        }
    }
}
