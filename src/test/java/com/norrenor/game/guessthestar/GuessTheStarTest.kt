/*
 * Runs the quiz game end to end in one Robolectric scenario, against the API from StandInTest and
 * a GameStandIn whose url goes in a system property. It opens the game from the feed tab's
 * carousel, then checks the nickname rule, a right answer, a wrong answer, a skip, the result, the
 * share, a replay and the question timeout. The expected screens follow the server's question
 * list, with answer 0 right on the first question, and the second question's answer 1 marked as
 * its right one. Time is moved on by hand with ShadowLooper.
 */
package com.norrenor.game.guessthestar

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.game.feed.FeedGamesActivity
import com.norrenor.ui.adapter.FeedGamesCellView
import com.yuyakaido.android.cardstackview.CardStackView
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
    private val server = GameStandIn()
    private lateinit var game: FeedGamesActivity
    /**
     * The fragment in gameContainer changes as the game moves from intro to game to result, so it
     * is looked up at each use.
     */
    private val screen get() = game.supportFragmentManager.findFragmentById(R.id.gameContainer)!!
    private fun text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()
    private fun answer(i: Int) = screen.requireView().findViewById<TextView>(listOf(R.id.btnAnswer0, R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3)[i])
    private fun answers() = (0..3).map { answer(it).text.toString() }
    /**
     * The resource a button's background was created from tells how the button is marked.
     */
    private fun background(i: Int) = shadowOf(answer(i).background).createdFromResId

    @Before
    fun startGameServer() {
        // Set before the test runs, so every game screen it opens sees the server's url.
        System.setProperty("muztv.game.url", server.start().url)
    }

    @After
    fun stopGameServer() {
        System.clearProperty("muztv.game.url")
        // Cleared before shutdown so later tests do not find a dead url.
        server.shutdown()
    }

    @Test
    fun theFeedCarouselOpensTheGameWhereAnswersAndSkipsScoreUntilTheResultAndAgain() {
        startMain()
        tab(2)
        var carousel: RecyclerView? = null
        // The carousel fills asynchronously, so the test waits until its adapter has items.
        waitUntil { carousel = activity.findViewById(R.id.ffgGames); (carousel?.adapter?.itemCount ?: 0) > 0 }
        // Robolectric lays nothing out by itself, and without a measure and layout there would be
        // no view holder at position 0.
        carousel!!.measure(0, 0); carousel!!.layout(0, 0, 1000, 600)
        (carousel!!.findViewHolderForAdapterPosition(0)!!.itemView as FeedGamesCellView).card.performClick()
        // The card's click only records the intent, so the test builds FeedGamesActivity from that
        // intent itself.
        val controller = Robolectric.buildActivity(FeedGamesActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        game = controller.get()

        // a blank nickname is refused
        screen.requireView().findViewById<EditText>(R.id.inputEnterNickname).setText("   ")
        screen.requireView().findViewById<TextView>(R.id.enterNicknameBtn).performClick()
        // A whitespace-only name keeps the intro screen; the padded name that follows is accepted
        // and later shows trimmed.
        ShadowLooper.idleMainLooper()
        assertEquals(GuessTheStarIntroFragment::class.java, screen.javaClass)
        screen.requireView().findViewById<EditText>(R.id.inputEnterNickname).setText(" Ника ")
        screen.requireView().findViewById<TextView>(R.id.enterNicknameBtn).performClick()
        // The game screen shows the first question's four answers in the server's order.
        waitUntil { screen is GuessTheStarGameFragment && answers() == server.questions[0].answers }

        // a right answer marks its button and scores; after a pause the next question comes
        answer(0).performClick()
        // A right answer is worth 100 points.
        waitUntil { text(R.id.pointsText) == "100" }
        assertEquals(R.drawable.bg_question_correct_selected, background(0))
        // Moves the clock past the two-second pause so the next question comes and the marks
        // reset.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS)
        waitUntil { answers() == server.questions[1].answers }
        assertEquals(R.drawable.bg_question_default, background(0))

        // a wrong one marks it and shows the right one
        answer(0).performClick()
        // The chosen wrong button is marked incorrect, answer 1 shows as the right one, and the
        // points stay at 100.
        waitUntil { background(0) == R.drawable.bg_question_incorrect }
        assertEquals(R.drawable.bg_question_correct_unselected, background(1))
        assertEquals("100", text(R.id.pointsText))
        ShadowLooper.idleMainLooper(2000, MILLISECONDS)
        waitUntil { answers() == server.questions[2].answers }

        // a skip moves on without points
        screen.requireView().findViewById<CardStackView>(R.id.imgStack).swipe()
        // A swipe on the card stack skips to the next question.
        waitUntil { answers() == server.questions[3].answers }

        // exit: the result shows the nickname, points, status and the share of players beaten
        screen.requireView().findViewById<View>(R.id.btnExitGame).performClick()
        ShadowLooper.idleMainLooper(30_000, MILLISECONDS)   // the question's timers died with the game screen
        // The result shows the trimmed nickname, the 100 points, and the status and share the
        // server gives.
        assertEquals(listOf("Ника", "100", "Слушатель", "10% игроков"),
            listOf(R.id.userNameText, R.id.userPointsText, R.id.userStatusText, R.id.userPercentText).map { text(it) })

        // share: the status picture with the right answers and the status
        shadowOf(game.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Write-storage permission is granted above, before the tap.
        screen.requireView().findViewById<View>(R.id.btnShare).performClick()
        var chooser: Intent? = null
        // The chooser starts asynchronously; the intent it wraps sits in EXTRA_INTENT.
        waitUntil { chooser = shadowOf(game).nextStartedActivity; chooser != null }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", shared.type)
        // The shared text counts the one right answer and names the rank.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Правильных ответов: 1\nМой ранг: Слушатель"))

        // play again starts a new game from zero
        screen.requireView().findViewById<View>(R.id.btnAgain).performClick()
        waitUntil { screen is GuessTheStarGameFragment && answers() == server.questions[0].answers }
        // A replay starts again from zero points with the first question.
        assertEquals("0", text(R.id.pointsText))

        // an open question shows the swipe hint after 20 s and ends the game after 30 s
        val stack = screen.requireView().findViewById<RecyclerView>(R.id.imgStack)
        // At 20 seconds, the hint shows on the top card, which is the stack's last child.
        ShadowLooper.idleMainLooper(20_000, MILLISECONDS)
        assertEquals(View.VISIBLE, stack.getChildAt(stack.childCount - 1).findViewById<View>(R.id.scrollHint).visibility)
        // At 30 seconds in all, the game ends on its own, and the result shows 0 points and the
        // lowest status.
        ShadowLooper.idleMainLooper(10_000, MILLISECONDS)
        assertEquals(listOf("Ника", "0", "Новичок"), listOf(R.id.userNameText, R.id.userPointsText, R.id.userStatusText).map { text(it) })
        // Takes the game activity down so its views and timers do not outlive the test.
        controller.pause().stop().destroy()
    }
}
