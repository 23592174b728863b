/*
 * Supplies a new NavigationView$$State on each call, through which NavigationPresenter's viewState
 * queues and replays view commands.
 */
package com.norrenor.ui.fragment.navigation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `NavigationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NavigationView$$State`()
    }
}
