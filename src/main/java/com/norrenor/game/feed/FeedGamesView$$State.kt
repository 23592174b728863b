/*
 * Stands between FeedGamesPresenter and its views, forwarding setGames to each attached view and
 * recording it as a command.
 */
package com.norrenor.game.feed

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.norrenor.model.games.GameInfo

class `FeedGamesView$$State` : MvpViewState<FeedGamesView>(), FeedGamesView {
  override fun setGames(games: List<GameInfo>) {
    val command = SetGamesCommand(games)
    // The command is recorded before the view check, so it is kept even when no view is attached
    // and can be applied to a view later.
    mViewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }
    for (view in mViews) {
      view.setGames(games)
    }
    mViewCommands.afterApply(command)
  }

  /**
   * AddToEndStrategy appends each setGames call to the command queue, so earlier calls are not
   * replaced.
   */
  inner class SetGamesCommand constructor(@JvmField val games: List<GameInfo>) : ViewCommand<FeedGamesView>("setGames", AddToEndStrategy::class.java) {
    override fun apply(view: FeedGamesView) {
      view.setGames(games)
    }
  }

}
