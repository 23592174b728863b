/*
 * Sits between the presenter and the attached main screens, implementing MainView by turning each
 * call into a command object. Every method follows the same order: record the command in
 * mViewCommands through beforeApply, stop if no view is attached, otherwise invoke the method on
 * each attached view, then call afterApply. Commands left in the queue are replayed to views that
 * attach later, so screen state survives a view being recreated.
 */
package com.norrenor.ui.fragment.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.model.PlayState

/**
 * The strategy carried by each command decides what stays queued: with AddToEndSingleStrategy a
 * new command removes the earlier one of the same kind, so setProgress calls with 0.1, 0.2 and 0.3
 * leave only 0.3 to replay.
 */
class `MainView$$State` : MvpViewState<MainView>(), MainView {
    override fun showTabs() {
        val currentCommand = ShowTabsCommand()
        // beforeApply runs first so the command is queued even when nothing is attached, and a
        // view that attaches later still receives it.
        mViewCommands.beforeApply(currentCommand)

        // With no view there is nothing to call now; returning here also skips afterApply, so the
        // command stays in the queue.
        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.showTabs()
        }
        // afterApply lets the strategy react to delivery; under AddToEndSingleStrategy the command
        // remains queued for later replay.
        mViewCommands.afterApply(currentCommand)
    }

    override fun showTvProgram() {
        val currentCommand = ShowTvProgramCommand()
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.showTvProgram()
        }
        mViewCommands.afterApply(currentCommand)
    }


    /**
     * ShowRadioCommand uses OneExecutionStateStrategy, so afterApply drops it once delivered; if
     * no view is attached it waits in the queue, runs a single time when one attaches, and is not
     * replayed after that.
     */
    override fun showRadio() {
        val currentCommand = ShowRadioCommand()
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.showRadio()
        }
        mViewCommands.afterApply(currentCommand)
    }

    /**
     * Only the newest selected tab survives in the queue: clicks on tab 0 and then tab 2 replay
     * just onTabClick(2) to a recreated view.
     */
    override fun onTabClick(selectedTab: Int) {
        val currentCommand = OnTabClickCommand(selectedTab)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.onTabClick(selectedTab)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setTrackImage(url: String) {
        val currentCommand = SetTrackImageCommand(url)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setTrackImage(url)
        }
        mViewCommands.afterApply(currentCommand)
    }

    /**
     * All three arguments travel in one command, so a replay restores play state, the hidden flag
     * and tab-bar visibility together, from the latest call.
     */
    override fun setPlayState(playState: PlayState, hidden: Boolean, tabbarVisible: Boolean) {
        val currentCommand = SetPlayStateCommand(playState, hidden, tabbarVisible)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setPlayState(playState, hidden, tabbarVisible)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setProgress(position: Float) {
        val currentCommand = SetProgressCommand(position)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setProgress(position)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setDuration(duration: String) {
        val currentCommand = SetDurationCommand(duration)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setDuration(duration)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setTime(time: String) {
        val currentCommand = SetTimeCommand(time)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setTime(time)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setNextTrackText(nextTrackText: String) {
        val currentCommand = SetNextTrackTextCommand(nextTrackText)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }

        for (it in mViews) {
            it.setNextTrackText(nextTrackText)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setTrackName(trackName: String) {
        val currentCommand = SetTrackNameCommand(trackName)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.setTrackName(trackName)
        }
        mViewCommands.afterApply(currentCommand)
    }

    override fun setStarName(starName: String) {
        val currentCommand = SetStarNameCommand(starName)
        mViewCommands.beforeApply(currentCommand)

        if (hasNotView()) {
            return
        }
        for (it in mViews) {
            it.setStarName(starName)
        }
        mViewCommands.afterApply(currentCommand)
    }






    /**
     * Each command class stores its arguments together with a tag and a strategy class; apply
     * repeats the original call on a given view during replay.
     */
    inner class ShowTabsCommand : ViewCommand<MainView>("showTabs", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showTabs()
        }
    }

    inner class ShowTvProgramCommand : ViewCommand<MainView>("showTvProgram", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showTvProgram()
        }
    }

    /**
     * The queue reads the strategy passed to this constructor, not the annotation on MainView, so
     * the two must agree for showRadio to run only once.
     */
    inner class ShowRadioCommand : ViewCommand<MainView>("showRadio", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showRadio()
        }
    }

    inner class OnTabClickCommand(val selectedTab: Int) : ViewCommand<MainView>("onTabClick", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.onTabClick(selectedTab)
        }
    }

    inner class SetTrackImageCommand(val url: String) : ViewCommand<MainView>("setTrackImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setTrackImage(url)
        }
    }

    inner class SetPlayStateCommand(val playState: PlayState, val hidden: Boolean, val tabbarVisible: Boolean) :
        ViewCommand<MainView>("setPlayState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setPlayState(playState, hidden, tabbarVisible)
        }
    }

    /**
     * The position is stored and replayed unchanged; no range is checked here.
     */
    inner class SetProgressCommand(val position: Float) : ViewCommand<MainView>("setProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setProgress(position)
        }
    }

    inner class SetDurationCommand(val duration: String) : ViewCommand<MainView>("setDuration", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setDuration(duration)
        }
    }

    inner class SetTimeCommand(val time: String) : ViewCommand<MainView>("setTime", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setTime(time)
        }
    }

    inner class SetNextTrackTextCommand(val nextTrackText: String) :
        ViewCommand<MainView>("setNextTrackText", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setNextTrackText(nextTrackText)
        }
    }

    inner class SetTrackNameCommand(val trackName: String) : ViewCommand<MainView>("setTrackName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setTrackName(trackName)
        }
    }

    inner class SetStarNameCommand(val starName: String) : ViewCommand<MainView>("setStarName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setStarName(starName)
        }
    }
}
