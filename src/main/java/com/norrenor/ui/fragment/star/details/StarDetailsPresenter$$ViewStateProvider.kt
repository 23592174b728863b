/*
 * Supplies Moxy with a fresh StarDetailsView$$State, which becomes the presenter's viewState that
 * queues and replays its view calls.
 */
package com.norrenor.ui.fragment.star.details

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StarDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StarDetailsView$$State`()
    }
}
