/*
 * Supplies FeedLivePresenter's view state, a new FeedLiveView$$State on each call, through which
 * its viewState commands reach the fragment.
 */
package com.norrenor.ui.fragment.feed.live

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedLivePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {

        return `FeedLiveView$$State`()
    }
}
