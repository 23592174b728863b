/*
 * Declares what the songbook screen can be told: show a song list, or open one track for singing.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.karaoke.KaraokeTrackItem

interface SongbookView : MvpView {
    /**
     * Only the newest list is kept for replay, while openSing is replayed at most once.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun showSongs(list: List<KaraokeTrackItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSing(item: KaraokeTrackItem)
}
