/*
 * Supplies a new AuthView$$State as the view state Moxy uses for AuthPresenter.
 */
package com.norrenor.ui.fragment.auth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AuthPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AuthView$$State`()
    }
}
