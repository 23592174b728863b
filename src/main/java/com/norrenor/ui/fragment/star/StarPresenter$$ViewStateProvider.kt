/*
 * Supplies Moxy with a new StarView$$State to serve as StarPresenter's view state.
 */
package com.norrenor.ui.fragment.star

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StarPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `StarView$$State`()
    }
}
