package com.norrenor.ui.fragment.karaoke.sing

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Hands the MVP library a new KaraokeSingView state object to hold view commands for
 * KaraokeSingPresenter.
 */
class `KaraokeSingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `KaraokeSingView$$State`()
    }
}
