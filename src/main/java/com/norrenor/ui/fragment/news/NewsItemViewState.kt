/*
 * Forwards the news screen's calls to attached views and queues each one with the add-to-end
 * strategy. Every call is kept, so views that attach later, such as after recreation, get them
 * replayed in order. While no view is attached, the command is only queued.
 */
package com.norrenor.ui.fragment.news

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.network.request.news.info.News
import com.norrenor.network.request.news.list.NewsPreview

class `NewsItemView$$State` : MvpViewState<NewsItemView>(), NewsItemView {

    override fun setPreview(newsPreview: NewsPreview) {
        val command = SetPreviewCommand(newsPreview)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setPreview(newsPreview) }

        mViewCommands.afterApply(command)
    }

    /**
     * Add-to-end keeps every call, so each setPreview is replayed, not just the latest.
     */
    inner class SetPreviewCommand(val newsPreview: NewsPreview) :
        ViewCommand<NewsItemView>("setPreview", AddToEndStrategy::class.java) {

        override fun apply(view: NewsItemView) {
            view.setPreview(newsPreview)
        }
    }

    override fun setContent(news: News) {
        val command = SetContentCommand(news)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach { it.setContent(news) }

        mViewCommands.afterApply(command)
    }

    /**
     * Content commands add up as well: a second setContent is replayed after the first instead of
     * replacing it.
     */
    inner class SetContentCommand(val news: News) :
        ViewCommand<NewsItemView>("setContent", AddToEndStrategy::class.java) {

        override fun apply(view: NewsItemView) {
            view.setContent(news)
        }
    }

}
