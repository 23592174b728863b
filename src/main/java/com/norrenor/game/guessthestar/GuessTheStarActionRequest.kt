/*
 * Common contract for game action requests, each naming its action string.
 */
package com.norrenor.game.guessthestar

interface GuessTheStarActionRequest {
    val action: String
}
