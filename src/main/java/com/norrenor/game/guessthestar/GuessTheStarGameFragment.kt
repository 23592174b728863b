/*
 * Runs a picture quiz in which each question's preview image is shown on the top card of a
 * swipeable stack, with four answer buttons below it. The presenter pushes questions and player
 * updates through the listener passed to connect. Tapping an answer locks the buttons and swiping,
 * sends the choice, and colours the buttons when the reply arrives. Two seconds later the card is
 * swiped away and the next question is requested. A swipe made while the buttons are active counts
 * as a skip. Each question starts a 20 s hint timer and a 30 s timer that ends the game, and all
 * timers share one main-thread handler.
 */
package com.norrenor.game.guessthestar

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.game.feed.FeedGamesActivity
import com.norrenor.ui.fragment.BaseTabFragment
import com.norrenor.utils.asColor
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom

import javax.inject.Inject

class GuessTheStarGameFragment : BaseTabFragment() {

    /**
     * Looks applied by restyleButton; CORRECT_UNSELECTED marks the right answer when the player
     * picked a different one.
     */
    enum class ButtonStyle {
        DEFAULT,
        CORRECT_SELECTED,
        CORRECT_UNSELECTED,
        INCORRECT
    }

    /**
     * Filled by MuzApp.component.inject in onViewCreated, which runs before any presenter call.
     */
    @Inject
    lateinit var presenter: GuessTheStarPresenter

    /**
     * Every delayed action is posted here, so onDestroyView can clear them all with one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each item is the same GuessTheStarItem object, so cards are placeholders; their images and
     * overlays are set directly on view holders.
     */
    private val adapter by lazy {
        CardStackAdapter()
    }

    private val cardListener = object : CardStackListener {
        override fun onCardDragging(direction: Direction, ratio: Float) {
            Log.e("cardstack", "onCardDragging ${direction}, ${ratio}")
        }

        override fun onCardRewound() {}

        override fun onCardCanceled() {}

        override fun onCardAppeared(view: View, position: Int) {
            Log.e("cardstack", "onCardAppeared ${position}")
            // After an answer the next preview is loaded into the card that just came on top
            if (btnsDisabled && lastPreview != null) {
                showNewImage(position, lastPreview!!)
            }
            // From here a swipe counts as a skip again, and horizontal swiping, which
            // onClickAnswer turned off, is allowed again.
            btnsDisabled = false
            lastPreview = null
            manager?.setCanScrollHorizontal(true)
        }

        override fun onCardSwiped(direction: Direction) {
            Log.e("cardstack", "[${btnsDisabled}] onCardSwiped ${direction}")
            lastQuestion?.run {
                // The swipe started by the post-answer timer happens while btnsDisabled is true,
                // so only a swipe made by the player sends skipQuestion; with no question yet,
                // nothing is sent.
                if (!btnsDisabled) {
                    presenter.skipQuestion(id)
                }
            }
        }

        override fun onCardDisappeared(view: View, position: Int) {
            Log.e("cardstack", "onCardDisappeared ${position}")
            // One placeholder is added for each card that leaves, so the stack does not run out of
            // cards.
            adapter.addItem(GuessTheStarItem)
        }
    }

    /**
     * Created in onViewCreated; later code uses it with !! and assumes that has happened.
     */
    private var manager: CardStackLayoutManager? = null
    /**
     * Button at index i stands for answer i and is sent to the presenter as i + 1.
     */
    private var qBtnsArray: Array<TextView>? = null
    private var errDialog: AlertDialog? = null
    private var lastQuestion: GuessTheStarQuestion? = null
    /**
     * Holds the preview of a question that arrived after an answer, until the next card appears;
     * the click handler and onCardAppeared both clear it.
     */
    private var lastPreview: String? = null
    /**
     * True from an answer tap until the next card appears.
     */
    private var btnsDisabled = false
    /**
     * Index of the tapped button; stays -1 until the first tap, and the "answer" reply uses it to
     * index qBtnsArray.
     */
    private var lastAnswer = -1
    /**
     * Kept so a new question or an answer tap can cancel the pending hint and end-game timers.
     */
    private var showSkipAction: Runnable? = null
    private var forceEndGameAction: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_feed_game_guessthestar_questions, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MuzApp.component.inject(this)

        // Must exist before initialize, which dereferences it with !!.
        manager = CardStackLayoutManager(context, cardListener)
        initialize()
        // Starts the stack with three placeholder cards.
        adapter.setItems(listOf(GuessTheStarItem, GuessTheStarItem, GuessTheStarItem))

        qBtnsArray = arrayOf(
            requireView().findViewById(R.id.btnAnswer0),
            requireView().findViewById(R.id.btnAnswer1),
            requireView().findViewById(R.id.btnAnswer2),
            requireView().findViewById(R.id.btnAnswer3)
        )

        qBtnsArray?.forEachIndexed { index, btn ->
            btn.setOnClickListener {
                onClickAnswer(index)
            }
        }
        requireView().findViewById<ImageView>(R.id.btnExitGame)?.setOnClickListener {
            exitGame()
        }

        presenter.connect(object : GuessTheStarWebSocketListener {
            override fun onError(message: String) {
                // The dialog can't be dismissed by tapping outside; its only button closes the
                // host activity. It is stored so onDestroyView can dismiss it.
                errDialog = AlertDialog.Builder(requireContext())
                    .setTitle("Ошибка")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Закрыть") { di, _ ->
                        di.dismiss()
                        activity?.finish()
                    }
                    .show()
            }

            override fun onNextPlayerInfo(action: String, player: GuessTheStarPlayer) {
                when (action) {
                    "answer" -> {
                        // A value of 1 means correct. Otherwise the chosen button turns red and
                        // the right one is marked; lastAnswerNumber is 1-based, so 3 marks the
                        // button at index 2.
                        if (player.lastAnswerCorrect == 1) {
                            showAnswerCorrect()
                            restyleButton(qBtnsArray!![lastAnswer], ButtonStyle.CORRECT_SELECTED)
                        } else {
                            showAnswerIncorrect()
                            restyleButton(qBtnsArray!![lastAnswer], ButtonStyle.INCORRECT)
                            restyleButton(qBtnsArray!![player.lastAnswerNumber - 1], ButtonStyle.CORRECT_UNSELECTED)
                        }
                        // Show the result for a moment, then swipe the card away and ask for the next question
                        handler.postDelayed({
                            requireView().findViewById<CardStackView?>(R.id.imgStack)?.swipe()
                            presenter.requestQuestion()
                        }, 2000)
                    }
                    "skip" -> {
                        // After a skip the presenter is asked for the next question at once, with
                        // no result pause.
                        presenter.requestQuestion()
                    }
                    "connect" -> {
                        presenter.requestQuestion()
                    }
                }
                // Runs for every action, including ones not listed above.
                requireView().findViewById<TextView?>(R.id.pointsText)?.text = formatPoints(player.points)
            }

            override fun onNextQuestion(question: GuessTheStarQuestion) {
                // Cancels timers left from the previous question so its hint or end-game action
                // can't fire during this one.
                forceEndGameAction?.run {
                    handler.removeCallbacks(this)
                }
                showSkipAction?.run {
                    handler.removeCallbacks(this)
                }
                Log.e("game", "question: " + question)
                lastQuestion = question
                resetButtons()
                // Each of the four buttons takes the answer at its own index, so answers needs at
                // least four entries.
                qBtnsArray?.forEachIndexed { index, btn ->
                    btn.text = question.answers[index]
                }
                // Kept so onCardAppeared can load the image again if the old card is still leaving
                // when this question arrives.
                lastPreview = question.preview
                showNewImage(manager!!.topPosition, question.preview)
                // Hint at swiping after a while, and end the game if the question stays unanswered
                showSkipAction = Runnable { showScrollHint() }.also { handler.postDelayed(it, DELAY_SHOW_SKIP_HINT) }
                // Both timers count from this question's arrival: hint at 20 s, game end at 30 s.
                forceEndGameAction = Runnable { exitGame() }.also { handler.postDelayed(it, DELAY_FORCE_END_GAME) }
            }
        })
    }

    /**
     * Binds the manager and adapter to the card stack; only horizontal swipes are allowed, with
     * cards stacked from the top.
     */
    private fun initialize() {
        manager!!.run {
            setStackFrom(StackFrom.Top)
            setTranslationInterval(6.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(true)
            setCanScrollVertical(false)
            setOverlayInterpolator(LinearInterpolator())
        }
        requireView().findViewById<CardStackView>(R.id.imgStack).run {
            layoutManager = manager
            adapter = this@GuessTheStarGameFragment.adapter
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        errDialog?.dismiss()
        errDialog = null
        // The hint, force-end and next-question timers must not reach the destroyed view.
        handler.removeCallbacksAndMessages(null)
        // Stops the presenter after the timers are cleared, so no queued action runs against a
        // stopped presenter.
        presenter.stop()
        super.onDestroyView()
    }

    /**
     * Cancels both timers and locks swiping and the buttons until the reply. Answers are sent
     * 1-based, so the second button sends 2. With no question yet, the id sent is -1.
     */
    private fun onClickAnswer(answer: Int) {
        forceEndGameAction?.run {
            handler.removeCallbacks(this)
        }
        showSkipAction?.run {
            handler.removeCallbacks(this)
        }
        manager?.setCanScrollHorizontal(false)
        btnsDisabled = true
        lastPreview = null
        lastAnswer = answer
        qBtnsArray?.forEach { it.isEnabled = false }
        presenter.sendAnswer(lastQuestion?.id ?: -1, answer + 1)
    }

    /**
     * Does nothing unless the host is a FeedGamesActivity, which is given the presenter's last
     * player to show results.
     */
    private fun exitGame() {
        (activity as? FeedGamesActivity)?.showResults(presenter.getLastPlayer())
    }

    /**
     * Skips both the memory and disk caches, so every preview is fetched again. RGB_565 decoding
     * and AT_MOST downsampling keep the bitmap small.
     */
    private fun showNewImage(position: Int, url: String) {
        Glide.with(requireContext())
            .load(url)
            .apply(RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .downsample(DownsampleStrategy.AT_MOST)
            )
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The holder is looked up when the image is ready. If that position is not
                    // bound at that moment, or the view is gone, the image is dropped.
                    val holder = view?.findViewById<CardStackView>(R.id.imgStack)
                        ?.findViewHolderForAdapterPosition(position) as? CardStackAdapter.ViewHolder
                    holder?.run {
                        image?.setImageDrawable(resource)
                    }
                }
            })
    }

    /**
     * Sets all four buttons back to the default look and enables them for a new question.
     */
    private fun resetButtons() {
        qBtnsArray?.forEach {
            restyleButton(it, ButtonStyle.DEFAULT)
            it.isEnabled = true
        }
    }

    private fun restyleButton(btn: TextView, style: ButtonStyle) {
        when (style) {
            ButtonStyle.DEFAULT -> {
                btn.setBackgroundResource(R.drawable.bg_question_default)
                btn.setTypeface(null, Typeface.NORMAL)
                btn.setTextColor(asColor(R.color.textQuestionGray, btn.context))
            }
            ButtonStyle.CORRECT_SELECTED -> {
                btn.setBackgroundResource(R.drawable.bg_question_correct_selected)
                btn.setTypeface(null, Typeface.BOLD)
                btn.setTextColor(asColor(R.color.whiteText, btn.context))
            }
            ButtonStyle.CORRECT_UNSELECTED -> {
                btn.setBackgroundResource(R.drawable.bg_question_correct_unselected)
                btn.setTypeface(null, Typeface.NORMAL)
                btn.setTextColor(asColor(R.color.textQuestionGray, btn.context))
            }
            ButtonStyle.INCORRECT -> {
                btn.setBackgroundResource(R.drawable.bg_question_incorrect)
                btn.setTypeface(null, Typeface.BOLD)
                btn.setTextColor(asColor(R.color.whiteText, btn.context))
            }
        }
    }

    /**
     * Fades in the correct-answer icon on the current top card; if that card has no bound holder,
     * nothing is shown.
     */
    private fun showAnswerCorrect() {
        val topPosition = manager!!.topPosition
        val holder = requireView().findViewById<CardStackView>(R.id.imgStack)
            ?.findViewHolderForAdapterPosition(topPosition)
                as? CardStackAdapter.ViewHolder
        holder?.run {
            status.visibility = View.VISIBLE
            status.setImageResource(R.drawable.ic_game_answer_correct)
            status.animate().alpha(1f).setDuration(600).start()
        }
    }

    /**
     * Same as showAnswerCorrect, but with the wrong-answer icon.
     */
    private fun showAnswerIncorrect() {
        val topPosition = manager!!.topPosition
        val holder = requireView().findViewById<CardStackView>(R.id.imgStack)
            ?.findViewHolderForAdapterPosition(topPosition)
                as? CardStackAdapter.ViewHolder
        holder?.run {
            status.visibility = View.VISIBLE
            status.setImageResource(R.drawable.ic_game_answer_wrong)
            status.animate().alpha(1f).setDuration(600).start()
        }
    }

    /**
     * Fades in the swipe hint on the top card after 20 s without an answer.
     */
    private fun showScrollHint() {
        val topPosition = manager!!.topPosition
        val holder = requireView().findViewById<CardStackView>(R.id.imgStack)
            ?.findViewHolderForAdapterPosition(topPosition)
                as? CardStackAdapter.ViewHolder
        holder?.run {
            scrollHint.visibility = View.VISIBLE
            scrollHint.animate().alpha(1f).setDuration(600).start()
        }
    }

    // Groups thousands with spaces, e.g. 12345 -> "12 345"
    private fun formatPoints(points: Int): String {
        return "%,d".format(points).replace(",", " ")
    }

    companion object {
        /**
         * Delays in milliseconds: 20 s to the swipe hint, 30 s to the forced end of the game.
         */
        private const val DELAY_SHOW_SKIP_HINT = 20_000L
        private const val DELAY_FORCE_END_GAME = 30_000L
    }
}
