/*
 * Sits between the presenter and any attached karaoke singing screens, so calls made while no
 * screen is attached are not lost. Each interface method wraps its arguments in a command object,
 * passes it to the command queue inherited from MvpViewState, and then forwards the call to every
 * attached view. The command classes at the bottom hold those arguments and repeat the same call
 * on a view that attaches later. Every command uses AddToEndSingleStrategy, so the queue keeps at
 * most one command of each class.
 */
package com.norrenor.ui.fragment.karaoke.sing

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.norrenor.model.karaoke.Lyrics

import java.io.File

/**
 * Implements the view interface itself, so the presenter can call it as if it were the screen;
 * mViews and mViewCommands come from MvpViewState and are shared by every method below.
 */
class `KaraokeSingView$$State` : MvpViewState<KaraokeSingView>(), KaraokeSingView {
    override fun setTrackInfo(starTitle: String, trackTitle: String) {
        // The command is built before any view check, so its arguments stay in the queue for a
        // screen that attaches afterwards.
        val command = SetTrackInfoCommand(starTitle, trackTitle)
        // Under AddToEndSingleStrategy this removes any earlier SetTrackInfoCommand from the queue
        // and appends this one, so after setTrackInfo(a, b) and then setTrackInfo(c, d) only (c,
        // d) would be replayed.
        mViewCommands.beforeApply(command)
        // With no attached view the method stops here, and the queued command is what a screen
        // receives through apply when it attaches.
        if (hasNotView()) {
            return
        }
        // Every currently attached view gets the call directly; the queued copy is only for views
        // that attach later.
        for (view in mViews) {
            view.setTrackInfo(starTitle, trackTitle)
        }
        // afterApply gives the strategy a step after the views are updated; it runs only when at
        // least one view is attached.
        mViewCommands.afterApply(command)
    }

    override fun setLyrics(lyrics: Lyrics) {
        val command = SetLyricsCommand(lyrics)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.setLyrics(lyrics)
        }
        mViewCommands.afterApply(command)
    }

    override fun startRecord(video: File) {
        val command = StartRecordCommand(video)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.startRecord(video)
        }
        mViewCommands.afterApply(command)
    }

    override fun start(duration: Int) {
        val command = StartCommand(duration)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.start(duration)
        }
        mViewCommands.afterApply(command)
    }

    override fun paused() {
        val command = PausedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.paused()
        }
        mViewCommands.afterApply(command)
    }

    override fun resumed() {
        val command = ResumedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.resumed()
        }
        mViewCommands.afterApply(command)
    }

    override fun finish() {
        val command = FinishCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.finish()
        }
        mViewCommands.afterApply(command)
    }

    override fun progress(mills: Int) {
        // If progress(1000) and then progress(2000) are called, the queue keeps only
        // ProgressCommand(2000), so a newly attached screen receives just the latest value.
        val command = ProgressCommand(mills)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.progress(mills)
        }
        mViewCommands.afterApply(command)
    }

    override fun showSendProgress() {
        val command = ShowSendProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showSendProgress()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Like every other method here, close is queued even when no view is attached, so a screen
     * that attaches later also receives it.
     */
    override fun close() {
        val command = CloseCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.close()
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command class stores only the arguments of its call and, in apply, repeats that call on
     * one view; the string is the command's tag and the strategy class decides how the queue
     * treats it.
     */
    inner class ShowLoadingCommand internal constructor() :
        ViewCommand<KaraokeSingView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.showLoading()
        }
    }

    inner class SetTrackInfoCommand internal constructor(val starTitle: String, val trackTitle: String) :
        ViewCommand<KaraokeSingView>("setTrackInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.setTrackInfo(starTitle, trackTitle)
        }
    }

    inner class SetLyricsCommand internal constructor(val lyrics: Lyrics) :
        ViewCommand<KaraokeSingView>("setLyrics", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.setLyrics(lyrics)
        }
    }

    inner class StartRecordCommand internal constructor(val video: File) :
        ViewCommand<KaraokeSingView>("startRecord", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.startRecord(video)
        }
    }

    inner class StartCommand internal constructor(val duration: Int) :
        ViewCommand<KaraokeSingView>("start", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.start(duration)
        }
    }

    inner class PausedCommand internal constructor() :
        ViewCommand<KaraokeSingView>("paused", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.paused()
        }
    }

    inner class ResumedCommand internal constructor() :
        ViewCommand<KaraokeSingView>("resumed", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.resumed()
        }
    }

    inner class FinishCommand internal constructor() :
        ViewCommand<KaraokeSingView>("finish", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.finish()
        }
    }

    inner class ProgressCommand internal constructor(val mills: Int) :
        ViewCommand<KaraokeSingView>("progress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.progress(mills)
        }
    }

    inner class ShowSendProgressCommand internal constructor() :
        ViewCommand<KaraokeSingView>("showSendProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.showSendProgress()
        }
    }

    inner class CloseCommand internal constructor() :
        ViewCommand<KaraokeSingView>("close", AddToEndSingleStrategy::class.java) {
        override fun apply(view: KaraokeSingView) {
            view.close()
        }
    }
}
