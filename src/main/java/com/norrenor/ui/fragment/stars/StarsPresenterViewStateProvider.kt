/*
 * Supplies the view state: each getViewState call creates a new `StarsView$$State`.
 */
package com.norrenor.ui.fragment.stars

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StarsPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return `StarsView$$State`()
  }
}
