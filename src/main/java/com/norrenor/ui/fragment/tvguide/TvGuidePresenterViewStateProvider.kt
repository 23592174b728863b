/*
 * Supplies the view state for TvGuidePresenter by creating a new TvGuideView$$State on each
 * request.
 */
package com.norrenor.ui.fragment.tvguide

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TvGuidePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TvGuideView$$State`()
    }
}
