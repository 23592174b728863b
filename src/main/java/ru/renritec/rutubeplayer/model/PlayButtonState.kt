/*
 * Two states for the player's play button: PLAY or PAUSE.
 */
package ru.renritec.rutubeplayer.model

enum class PlayButtonState {
    PLAY, PAUSE
}
