/*
 * Supplies the presenter with a new VideoMainView state object that holds its view commands.
 */
package com.norrenor.ui.fragment.video.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoMainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VideoMainView$$State`()
    }
}
