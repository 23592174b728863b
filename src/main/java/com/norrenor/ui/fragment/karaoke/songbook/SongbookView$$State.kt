/*
 * Records each SongbookView call as a command in the view-state queue and forwards it to every
 * attached view, so a view that attaches later can be brought up to date by replay. Each command's
 * queue strategy decides what is kept: a new song list replaces earlier state, while opening a
 * song is meant to run only once.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.norrenor.network.request.karaoke.KaraokeTrackItem

class `SongbookView$$State` : MvpViewState<SongbookView>(), SongbookView {

    override fun showSongs(list: List<KaraokeTrackItem>) {
        val command = ShowSongsCommand(list)
        mViewCommands.beforeApply(command)

        // With no view attached, the command stays queued from beforeApply and is applied when a
        // view attaches.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showSongs(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun openSing(item: KaraokeTrackItem) {
        val command = OpenSingCommand(item)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.openSing(item)
        }

        // afterApply runs only after every view has received the call, and for the one-shot
        // strategy this is where the command leaves the queue.
        mViewCommands.afterApply(command)
    }

    inner class ShowSongsCommand constructor(val list: List<KaraokeTrackItem>) :
        ViewCommand<SongbookView>("showSongs", SingleStateStrategy::class.java) {

        override fun apply(view: SongbookView) {
            view.showSongs(list)
        }
    }

    inner class OpenSingCommand constructor(val item: KaraokeTrackItem) :
        ViewCommand<SongbookView>("openSing", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SongbookView) {
            view.openSing(item)
        }
    }
}
