/*
 * Supplies the presenter with a new VoteResultsView$$State, which queues view commands and replays
 * them to attached views.
 */
package com.norrenor.ui.fragment.vote.result

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VoteResultsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VoteResultsView$$State`()
    }
}
