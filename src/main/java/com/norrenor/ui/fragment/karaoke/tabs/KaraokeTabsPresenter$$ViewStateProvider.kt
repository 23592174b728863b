/*
 * Supplies the view-state object that the MVP library attaches to KaraokeTabsPresenter, creating a
 * fresh one on each call.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `KaraokeTabsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `KaraokeTabsView$$State`()
    }
}
