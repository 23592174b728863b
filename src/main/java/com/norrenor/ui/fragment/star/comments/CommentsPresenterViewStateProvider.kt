/*
 * Supplies view state for CommentsPresenter; each call creates a new StarCommentsView$$State.
 */
package com.norrenor.ui.fragment.star.comments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CommentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StarCommentsView$$State`()
    }
}
