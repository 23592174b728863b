/*
 * Intro screen for the game that asks for a nickname before play starts. Once the view exists, it
 * injects the presenter, fills the input with the presenter's saved nickname and wires the back
 * button to the activity. Clicking the button trims the input and, if anything is left, passes it
 * to the hosting FeedGamesActivity to start the game.
 */
package com.norrenor.game.guessthestar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.game.feed.FeedGamesActivity
import com.norrenor.ui.fragment.BaseTabFragment

import javax.inject.Inject

class GuessTheStarIntroFragment : BaseTabFragment() {

    @Inject
    lateinit var presenter: GuessTheStarPresenter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_feed_game_guessthestar_intro, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here, after inflation, so the presenter is usable only from this point
        // onward.
        MuzApp.component.inject(this)

        // Setup back button
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        // Check for saved nickname
        val savedNick = presenter.getSavedNickname()
        view.findViewById<EditText>(R.id.inputEnterNickname).setText(savedNick)
        // Puts the caret after the prefilled text: a saved "abc" places it at index 3.
        view.findViewById<EditText>(R.id.inputEnterNickname).setSelection(savedNick.length)
        view.findViewById<TextView>(R.id.enterNicknameBtn).setOnClickListener {

            // Trimming means input made only of spaces becomes empty, and the check below then
            // ignores the click.
            val nick = view.findViewById<EditText>(R.id.inputEnterNickname).text.toString().trim()
            if (nick.count() > 0) {

                (this@GuessTheStarIntroFragment.activity as FeedGamesActivity).startGame(nick)

            }

        }

    }

}
