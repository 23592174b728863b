/*
 * Sits between FeedPresenter and its attached views. Each FeedView call is wrapped in a command,
 * recorded, forwarded to every attached view, and replayed to views that attach later.
 */
package com.norrenor.ui.fragment.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.video.list.Video

class `FeedView$$State` : MvpViewState<FeedView>(), FeedView {
    override fun setVideos(videos: List<Video>?, videosOfTheDay: List<Video>?) {
        val command = SetVideosCommand(videos, videosOfTheDay)
        // The command is recorded before the no-view check, so a call made with no view attached
        // still reaches the next view that attaches.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setVideos(videos, videosOfTheDay)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLikemeter() {
        val command = ShowLikemeterCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showLikemeter()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps each command in arrival order, so every repeated call is replayed as
     * well.
     */
    inner class ShowLikemeterCommand : ViewCommand<FeedView> ("showLikemeter", AddToEndStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.showLikemeter()
        }
    }

    inner class SetVideosCommand(val videos: List<Video>?, val ofTheDay: List<Video>?) : ViewCommand<FeedView> ("setVideos", AddToEndStrategy::class.java) {
        override fun apply(view: FeedView) {
            view.setVideos(videos, ofTheDay)
        }
    }
}
