/*
 * Gives FeedRadioPresenter a new FeedRadioView$$State, the viewState object through which it sends
 * its commands to the view.
 */
package com.norrenor.ui.fragment.feed.radio

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedRadioPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedRadioView$$State`()
    }
}
