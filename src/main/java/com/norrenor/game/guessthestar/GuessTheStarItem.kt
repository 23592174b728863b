/*
 * Singleton marker type for adapter cards, holding no data of its own.
 */
package com.norrenor.game.guessthestar

object GuessTheStarItem
