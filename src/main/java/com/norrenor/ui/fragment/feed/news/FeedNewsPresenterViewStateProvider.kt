/*
 * Gives the presenter a new FeedNewsView$$State each time getViewState is called.
 */
package com.norrenor.ui.fragment.feed.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedNewsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `FeedNewsView$$State`()
}
