/*
 * Hosts a single game chosen by the GameInfo passed in the launching Intent, swapping intro, play
 * and result fragments in the gameContainer. Each step replaces the container's current fragment,
 * so only one screen is shown at a time. The injected presenter carries the player's nickname from
 * startGame through to showResults.
 */
package com.norrenor.game.feed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.game.guessthestar.GuessTheStarGameFragment
import com.norrenor.game.guessthestar.GuessTheStarIntroFragment
import com.norrenor.game.guessthestar.GuessTheStarPlayer
import com.norrenor.game.guessthestar.GuessTheStarPresenter
import com.norrenor.game.guessthestar.GuessTheStarResultFragment
import com.norrenor.model.games.GameInfo
import javax.inject.Inject

class FeedGamesActivity : AppCompatActivity() {

  /**
   * Filled by MuzApp.component.inject in onCreate, so it is unusable before onCreate has run.
   */
  @Inject lateinit var presenter: GuessTheStarPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MuzApp.component.inject(this)
    setContentView(R.layout.activity_feed_games)
    // The Intent must carry a Serializable GameInfo under "game", as FeedGamesFragment.openGame
    // puts it; if the extra is missing, the cast to non-null GameInfo throws.
    val game = intent.getSerializableExtra("game") as GameInfo
    // Only the id "guess_the_star" has screens, and any other id fails fast with
    // IllegalArgumentException instead of showing an empty container.
    when(game.id) {
      "guess_the_star" -> supportFragmentManager.beginTransaction().replace(R.id.gameContainer, GuessTheStarIntroFragment()).commit()
      else -> throw IllegalArgumentException("Unknown game: '${game.id}'")
    }

  }

  fun startGame(nickname: String) {
    // The nickname is saved before the game fragment appears, so showResults can read it back
    // later through getSavedNickname.
    presenter.saveNickname(nickname)
    supportFragmentManager.beginTransaction().replace(R.id.gameContainer, GuessTheStarGameFragment()).commit()
  }

  fun showResults(lastPlayer: GuessTheStarPlayer) {
    val transaction = supportFragmentManager.beginTransaction()
    val fragment = GuessTheStarResultFragment()
    fragment.arguments = Bundle().apply {
      putString("PARAM_USER_NAME", presenter.getSavedNickname())
      putString("PARAM_USER_STATUS_TEXT", lastPlayer.status.title)
      putString("PARAM_USER_STATUS_IMAGE", lastPlayer.status.image)
      putInt("PARAM_USER_POINTS", lastPlayer.points)
      putInt("PARAM_USER_PERCENT", lastPlayer.betterThan)
      putInt("PARAM_USER_STATUS_POSITION", lastPlayer.status.position)
      putInt("PARAM_USER_CORRECT_COUNT", lastPlayer.correctCount)
    }
    // commitAllowingStateLoss lets the result screen be shown even after the activity's state has
    // been saved, at the cost of the transaction being lost if the activity is later restored.
    transaction.replace(R.id.gameContainer, fragment).commitAllowingStateLoss()
  }

  fun playAgain() {
    // A new game fragment is created, while the nickname saved earlier is reused.
    supportFragmentManager.beginTransaction().replace(R.id.gameContainer, GuessTheStarGameFragment()).commit()
  }

}
