/*
 * Presents the list of feed games to a FeedGamesView.
 */
package com.norrenor.game.feed

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.games.GameInfo

@InjectViewState
class FeedGamesPresenter : MvpPresenter<FeedGamesView>() {

  init {
    MuzApp.component.inject(this)
  }

  fun loadGames() {
    // Sends a fixed one-item list straight to the view state, with no loading or failure path.
    viewState.setGames(listOf(GameInfo("guess_the_star", "Угадай звезду", "Докажи свою преданность", "file:///android_asset/guess_the_star.png")))
  }

}
