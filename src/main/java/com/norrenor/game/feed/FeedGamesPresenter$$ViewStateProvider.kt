/*
 * Gives FeedGamesPresenter a new FeedGamesView$$State to use as its view state.
 */
package com.norrenor.game.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `FeedGamesPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `FeedGamesView$$State`()
	}
}
