/*
 * Implements KaraokeFeedView as a buffer between the presenter and the fragment: showFeed is
 * recorded as a command and forwarded to every attached view. With AddToEndSingleStrategy only the
 * latest list is kept, so a fragment that attaches later receives just the most recent feed.
 */
package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.norrenor.network.request.video.list.Video

class `KaraokeFeedView$$State` : MvpViewState<KaraokeFeedView>(), KaraokeFeedView {

    inner class ShowFeedCommand(val list: List<Video>)
        : ViewCommand<KaraokeFeedView>("showFeed", AddToEndSingleStrategy::class.java) {

        override fun apply(view: KaraokeFeedView) {
            view.showFeed(list)
        }
    }

    override fun showFeed(list: List<Video>) {
        val command = ShowFeedCommand(list)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.showFeed(list)
        }

        mViewCommands.afterApply(command)
    }

}
