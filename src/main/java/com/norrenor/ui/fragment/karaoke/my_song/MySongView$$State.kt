/*
 * Sits between the presenter and its views. Each call wraps its arguments in a command, records it
 * in mViewCommands, then forwards it to every attached view. Each command uses AddToEndStrategy,
 * so every command stays queued in call order. The queue is replayed to a view that attaches
 * later, so a new view receives the full sequence of showSongs, play and stop calls.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.karaoke.MySongItem

class `MySongView$$State` : MvpViewState<MySongView>(), MySongView {

    // SHOW_SONGS
    override fun showSongs(data: List<MySongItem>?) {
        val command = ShowSongsCommand(data)
        mViewCommands.beforeApply(command)

        // The command is already recorded, so returning early with no view still lets it be
        // replayed on the next attach.
        if (hasNotView())
            return

        for (view in mViews) {
            view.showSongs(data)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the list exactly as given for replay, so null is replayed as null.
     */
    inner class ShowSongsCommand(val data: List<MySongItem>?) : ViewCommand<MySongView>("showSongs", AddToEndStrategy::class.java) {
        override fun apply(view: MySongView) {
            view.showSongs(data)
        }
    }

    // PLAY
    override fun play(item: MySongItem) {
        val command = PlayCommand(item)
        mViewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in mViews) {
            view.play(item)
        }

        mViewCommands.afterApply(command)
    }

    inner class PlayCommand(val item: MySongItem) : ViewCommand<MySongView>("play", AddToEndStrategy::class.java) {
        override fun apply(view: MySongView) {
            view.play(item)
        }
    }

    // STOP
    override fun stop() {
        val command = StopCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in mViews) {
            view.stop()
        }

        mViewCommands.afterApply(command)
    }

    inner class StopCommand() : ViewCommand<MySongView>("stop", AddToEndStrategy::class.java) {
        override fun apply(view: MySongView) {
            view.stop()
        }
    }
}
