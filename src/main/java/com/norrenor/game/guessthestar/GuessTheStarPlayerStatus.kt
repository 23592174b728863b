/*
 * Nested status object of a player, holding an image, a position and a title.
 */
package com.norrenor.game.guessthestar

data class GuessTheStarPlayerStatus(
    val image: String,
    val position: Int,
    val title: String
)
