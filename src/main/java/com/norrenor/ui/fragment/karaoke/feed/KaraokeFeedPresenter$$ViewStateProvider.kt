/*
 * Gives KaraokeFeedPresenter a new KaraokeFeedView$$State, through which its showFeed calls reach
 * the fragment.
 */
package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `KaraokeFeedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `KaraokeFeedView$$State`()
}
