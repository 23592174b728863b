/*
 * The display contract that FeedGamesPresenter drives for the games feed.
 */
package com.norrenor.game.feed

import com.arellomobile.mvp.MvpView
import com.norrenor.model.games.GameInfo

interface FeedGamesView: MvpView {

  fun setGames(games: List<GameInfo>)

}
