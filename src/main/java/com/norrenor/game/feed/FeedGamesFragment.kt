/*
 * Shows the available games in a carousel with a circle indicator and opens the chosen game in
 * FeedGamesActivity. The presenter is asked for games only after the indicator's first layout
 * pass, and the games come back through setGames. The GamesTransformer places the carousel cells
 * by their position and marks the centred one.
 */
package com.norrenor.game.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.R
import com.norrenor.model.games.GameInfo
import com.norrenor.ui.adapter.FeedGamesAdapter
import com.norrenor.ui.adapter.FeedGamesCellView
import com.norrenor.ui.view.CircleCarouselIndicator

class FeedGamesFragment : MvpAppCompatFragment(), FeedGamesView {


  @InjectPresenter
  lateinit var presenter: FeedGamesPresenter

  /**
   * The adapter gets openGame as its callback, so choosing a game starts the activity from this
   * fragment.
   */
  private val adapter = FeedGamesAdapter(this::openGame)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_feed_games, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<CarouselView>(R.id.ffgGames).run {
      transformer = GamesTransformer()
      adapter = this@FeedGamesFragment.adapter
      // Fling is turned off, so the carousel moves only by the scrolling it allows without fling.
      enableFling = false
    }
    // The indicator is linked to the same carousel view configured above.
    requireView().findViewById<CircleCarouselIndicator>(R.id.ffgIndicator).attachToCarousel(requireView().findViewById(R.id.ffgGames))
    // Games are loaded once, after the indicator has been laid out
    requireView().findViewById<CircleCarouselIndicator>(R.id.ffgIndicator).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The listener removes itself before loading, so later layout passes do not call loadGames
        // again for this view.
        requireView().findViewById<CircleCarouselIndicator>(R.id.ffgIndicator).viewTreeObserver.removeOnGlobalLayoutListener(this)
        presenter.loadGames()
      }
    })
  }

  override fun setGames(games: List<GameInfo>) {
    adapter.setData(games)
    // The indicator is refreshed after the adapter receives new data.
    requireView().findViewById<CircleCarouselIndicator>(R.id.ffgIndicator).update()
  }

  private fun openGame(game: GameInfo) {
    val intent = Intent(context, FeedGamesActivity::class.java)
    // GameInfo goes in as a Serializable extra, matching getSerializableExtra("game") in
    // FeedGamesActivity.
    intent.putExtra("game", game)
    startActivity(intent)
  }

  private inner class GamesTransformer : CarouselView.ViewTransformer {
    override fun onAttach(layoutManager: CarouselLayoutManager) {

    }

    override fun transform(view: View, position: Float) {
      // Views of any other type are left untouched.
      if (view !is FeedGamesCellView)
        return
      // The cell shifts by its own width per position unit; for example, a 300 px cell at position
      // 1 moves 300 px, and at position 0 it does not move.
      view.translationX = view.width * position
      // Only the cell at exactly position 0 is put in on-top mode.
      view.setOnTopMode(position == 0f)
    }

  }

}
