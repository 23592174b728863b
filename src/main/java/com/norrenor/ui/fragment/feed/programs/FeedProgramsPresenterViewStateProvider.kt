/*
 * Supplies FeedProgramsPresenter's view state, a new FeedProgramsView$$State on each call.
 */
package com.norrenor.ui.fragment.feed.programs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedProgramsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `FeedProgramsView$$State`()
    }
}
