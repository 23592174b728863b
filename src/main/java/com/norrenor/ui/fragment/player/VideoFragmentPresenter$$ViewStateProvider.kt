/*
 * Supplies a new `VideoFragmentView$$State` as the view state that the MVP framework uses for
 * VideoFragmentPresenter.
 */
package com.norrenor.ui.fragment.player

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VideoFragmentView$$State`()
    }
}
