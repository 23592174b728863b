/*
 * Sits between the presenter and its views, recording each setData call as a command and
 * forwarding it to every attached view.
 */
package com.norrenor.ui.fragment.feed.news

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.norrenor.network.request.news.list.NewsPreview

class `FeedNewsView$$State` : MvpViewState<FeedNewsView>(), FeedNewsView {

    override fun setData(list: List<NewsPreview>) {
        SetDataCommand(
            list
        ).let { command ->
            mViewCommands.beforeApply(command)
            // beforeApply has already queued the command, so with no view attached it is kept and
            // later replayed through SetDataCommand.apply when a view attaches.
            if (hasNotView()) return

            mViews.forEach { view ->
                view.setData(list)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class SetDataCommand(val news: List<NewsPreview>) :
        ViewCommand<FeedNewsView>("setData", SingleStateStrategy::class.java) {
        override fun apply(view: FeedNewsView) {
            view.setData(news)
        }
    }

}
