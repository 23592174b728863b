/*
 * Request that submits a nickname, tagged with action "nick".
 */
package com.norrenor.game.guessthestar

data class GuessTheStarNicknameActionRequest(val nick: String) : GuessTheStarActionRequest {
    override val action: String = "nick"
}
