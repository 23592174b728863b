/*
 * Declares the one call the news presenter makes on its view. SingleStateStrategy keeps only the
 * latest setData, so a reattached view gets just the newest list.
 */
package com.norrenor.ui.fragment.feed.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.news.list.NewsPreview

interface FeedNewsView : MvpView {

    @StateStrategyType(value = SingleStateStrategy::class)
    fun setData(news: List<NewsPreview>)
}
