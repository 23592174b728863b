/*
 * Presenter for the tabs screen that holds no logic, only its injected view state.
 */
package com.norrenor.ui.fragment.karaoke.tabs

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

@InjectViewState
class KaraokeTabsPresenter : MvpPresenter<KaraokeTabsView>() {
}
