/*
 * Skip request that carries a question id, with the action fixed to "skip".
 */
package com.norrenor.game.guessthestar

data class GuessTheStarSkipActionRequest(val id: Int) : GuessTheStarActionRequest {
    override val action = "skip"
}
