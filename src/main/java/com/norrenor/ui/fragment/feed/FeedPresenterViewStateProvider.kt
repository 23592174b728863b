/*
 * Gives the MVP library a new FeedView$$State to serve as FeedPresenter's view state.
 */
package com.norrenor.ui.fragment.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `FeedView$$State`()
    }
}
