/*
 * Supplies the Moxy view-state factory for VideoItemsPresenter, returning a fresh
 * VideoItemsView$$State each time getViewState is called.
 */
package com.norrenor.ui.fragment.video.items

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoItemsPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VideoItemsView$$State`()
    }
}
