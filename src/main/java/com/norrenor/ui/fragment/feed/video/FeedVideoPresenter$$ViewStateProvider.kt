/*
 * Supplies a new FeedVideoView$$State as the view state through which the presenter's commands
 * reach its views.
 */
package com.norrenor.ui.fragment.feed.video

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedVideoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `FeedVideoView$$State`()
}
