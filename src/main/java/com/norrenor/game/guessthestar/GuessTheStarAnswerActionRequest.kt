/*
 * Answer request carrying an id and answer, tagged with action "answer".
 */
package com.norrenor.game.guessthestar

data class GuessTheStarAnswerActionRequest(
    val id: Int,
    val answer: Int
) : GuessTheStarActionRequest {
    override val action: String = "answer"
}
