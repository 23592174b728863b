/*
 * Declares the two calls a news screen receives: the preview header, then the rewritten article
 * content.
 */
package com.norrenor.ui.fragment.news

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.news.info.News
import com.norrenor.network.request.news.list.NewsPreview

interface NewsItemView : MvpView {
    fun setPreview(newsPreview: NewsPreview)
    fun setContent(news: News)
}
