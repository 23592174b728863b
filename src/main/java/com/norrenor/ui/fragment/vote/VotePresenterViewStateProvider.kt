/*
 * Supplies Moxy with a new VoteView$$State, the command-recording view state used for
 * VotePresenter.
 */
package com.norrenor.ui.fragment.vote

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Creates View State for a VotePresenter
 */
open class `VotePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `VoteView$$State`()
}
