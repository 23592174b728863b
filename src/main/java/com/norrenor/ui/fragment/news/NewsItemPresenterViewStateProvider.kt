/*
 * Gives Moxy a new NewsItemView state object, which the presenter then uses as its viewState.
 */
package com.norrenor.ui.fragment.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `NewsItemPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `NewsItemView$$State`()
}
