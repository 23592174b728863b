/*
 * Action request that carries only the action name the caller passes in.
 */
package com.norrenor.game.guessthestar

data class GuessTheStarSimpleActionRequest(override val action: String) : GuessTheStarActionRequest
