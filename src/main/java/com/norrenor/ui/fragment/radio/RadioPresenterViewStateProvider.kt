/*
 * Gives Moxy a new RadioView$$State each time it asks for this presenter's view state.
 */
package com.norrenor.ui.fragment.radio

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RadioPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RadioView$$State`()
    }
}
