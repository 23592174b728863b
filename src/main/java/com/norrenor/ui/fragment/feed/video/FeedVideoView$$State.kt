/*
 * Implements FeedVideoView as a buffer between the presenter and its views. Each call wraps its
 * arguments in a command, records it in mViewCommands, and then forwards the call to every
 * attached view. setData uses AddToEndStrategy, so every call is kept and replayed in order to
 * views that attach later. openVideo uses OneExecutionStateStrategy, so it runs only once.
 */
package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.norrenor.network.request.video.list.Video

class `FeedVideoView$$State`(): MvpViewState<FeedVideoView>(), FeedVideoView {

    inner class SetDataCommand(val list: List<Video>, val title: String, val label: String?)
        : ViewCommand<FeedVideoView>("setData", AddToEndStrategy::class.java) {

        override fun apply(view: FeedVideoView) {
            view.setData(list, title, label)
        }
    }

    override fun setData(list: List<Video>, title: String, label: String?) {
        val command = SetDataCommand(list, title, label)

        mViewCommands.beforeApply(command)

        // With no view attached, the method returns before afterApply, which leaves the command
        // queued until a view attaches.
        if (hasNotView()) return

        for (view in mViews) {
            view.setData(list, title, label)
        }

        mViewCommands.afterApply(command)
    }

    inner class OpenVideoCommand(val videoId: String)
        : ViewCommand<FeedVideoView>("openVideo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: FeedVideoView) {
            view.openVideo(videoId)
        }
    }

    override fun openVideo(videoId: String) {
        val command = OpenVideoCommand(videoId)

        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews) {
            view.openVideo(videoId)
        }

        mViewCommands.afterApply(command)
    }

}
