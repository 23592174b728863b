/*
 * Gives the MVP library the view state object that SongbookPresenter uses as its viewState.
 */
package com.norrenor.ui.fragment.karaoke.songbook

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SongbookPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SongbookView$$State`()
}
