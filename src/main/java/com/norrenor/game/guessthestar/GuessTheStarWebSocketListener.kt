/*
 * Callbacks for socket errors, new questions and player updates tagged with an action.
 */
package com.norrenor.game.guessthestar

interface GuessTheStarWebSocketListener {
    fun onError(message: String)
    fun onNextQuestion(question: GuessTheStarQuestion)
    fun onNextPlayerInfo(action: String, player: GuessTheStarPlayer)
}
