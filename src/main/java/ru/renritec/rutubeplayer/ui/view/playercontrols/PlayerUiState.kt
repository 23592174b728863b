/*
 * Named UI states for the player controls, plus two preset combinations of states held as sets.
 */
package ru.renritec.rutubeplayer.ui.view.playercontrols

enum class PlayerUiState {
    CONTROLS_VISIBLE,
    AD,
    EMPTY,
    LOADING,
    ERROR,
    PLAY_PAUSE,
    NEXT_VIDEO;

    companion object {
        val CONTROLS_AND_PLAY = setOf(CONTROLS_VISIBLE, PLAY_PAUSE)
        val CONTROLS_AND_LOADING = setOf(CONTROLS_VISIBLE, LOADING)
    }
}
