/*
 * Gives the presenter a fresh MySongView$$State, which records view commands and replays them to
 * any view that attaches.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MySongPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MySongView$$State`()
    }
}
