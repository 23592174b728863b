package com.norrenor.game.feed

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.game.guessthestar.CardStackAdapter
import com.norrenor.game.guessthestar.GuessTheStarGameFragment
import com.norrenor.game.guessthestar.GuessTheStarIntroFragment
import com.norrenor.game.guessthestar.GuessTheStarResultFragment
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.adapter.FeedGamesCellView
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import kotlinx.android.synthetic.main.fragment_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.game.GameStandIn
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class GuessTheStarTest : StandInTest() {
    private lateinit var game: GameStandIn

    @Before
    fun startGame() {
        game = GameStandIn().start()
        System.setProperty("muztv.game.url", game.url)
    }

    @After
    fun stopGame() {
        System.clearProperty("muztv.game.url")
        game.shutdown()
    }

    @Test
    fun nicknameStartsTheGameAnswersAndSkipsCountAndTheResultLeadsToANewGame() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.supportFragmentManager.findFragmentById(com.muz_tv.app.R.id.mainFragmentContainer) as MainFragment
        tabs.atTabsCont.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        val feed = tabs.childFragmentManager.findFragmentById(R.id.content) as FeedFragment
        val games = { feed.childFragmentManager.fragments.filterIsInstance<FeedGamesFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.ffgGames) }
        waitUntil { games()?.findViewHolderForAdapterPosition(0) != null }
        (games()!!.findViewHolderForAdapterPosition(0)!!.itemView as FeedGamesCellView).card.performClick()
        val activity = Robolectric.buildActivity(FeedGamesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.gameContainer)!! }
        fun view(id: Int) = screen().requireView().findViewById<TextView>(id)
        fun enter(nick: String) {
            screen().requireView().findViewById<EditText>(R.id.inputEnterNickname).setText(nick)
            view(R.id.enterNicknameBtn).performClick()
            ShadowLooper.idleMainLooper()
        }
        // a blank nickname is refused; the intro stays
        enter("   ")
        assertTrue(screen() is GuessTheStarIntroFragment)
        enter("Звездочёт")

        val buttons = { listOf(R.id.btnAnswer0, R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3).map { view(it) } }
        fun question(n: Int) = waitUntil { screen() is GuessTheStarGameFragment && buttons().map { it.text.toString() } == game.questions[n].answers }
        fun points() = view(R.id.pointsText).text.toString()
        fun bg(b: TextView) = shadowOf(b.background).createdFromResId
        fun mark(): Int? {
            val stack = screen().requireView().findViewById<CardStackView>(R.id.imgStack)
            val holder = stack.findViewHolderForAdapterPosition((stack.layoutManager as CardStackLayoutManager).topPosition) as CardStackAdapter.ViewHolder
            return holder.status.drawable?.let { shadowOf(it).createdFromResId }
        }
        fun next() = ShadowLooper.idleMainLooper(2500, MILLISECONDS)
        // right: the card is marked right, the button too, and 100 points
        question(0)
        assertEquals("0", points())
        val right0 = buttons()[game.questions[0].right - 1]
        right0.performClick()
        waitUntil { points() == "100" }
        assertEquals(R.drawable.ic_game_answer_correct, mark())
        assertEquals(R.drawable.bg_question_correct_selected, bg(right0))
        next()
        // wrong: the card is marked wrong, the chosen button wrong, the right one shown, points stay
        question(1)
        val right1 = game.questions[1].right - 1
        val wrong = (right1 + 1) % 4
        buttons()[wrong].performClick()
        waitUntil { mark() == R.drawable.ic_game_answer_wrong }
        assertEquals(R.drawable.bg_question_incorrect, bg(buttons()[wrong]))
        assertEquals(R.drawable.bg_question_correct_unselected, bg(buttons()[right1]))
        assertEquals("100", points())
        next()
        // a swipe skips to the next question
        question(2)
        screen().requireView().findViewById<CardStackView>(R.id.imgStack).swipe()
        ShadowLooper.idleMainLooper(300, MILLISECONDS)
        question(3)
        assertEquals("100", points())

        screen().requireView().findViewById<ImageView>(R.id.btnExitGame).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen() is GuessTheStarResultFragment)
        // one right answer: status 2, 100 points beat 1 of the 10 others on the stand-in's board
        assertEquals(listOf("Звездочёт", "100", "Слушатель", "10% игроков"),
            listOf(R.id.userNameText, R.id.userPointsText, R.id.userStatusText, R.id.userPercentText).map { view(it).text.toString() })
        screen().requireView().findViewById<android.view.View>(R.id.btnAgain).performClick()
        question(0)
        assertEquals("0", points())
    }
}
