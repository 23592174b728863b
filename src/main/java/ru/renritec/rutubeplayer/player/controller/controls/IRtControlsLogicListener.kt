/*
 * Receives each new set of visible player UI states and any error to display, as decided by
 * RtControlsLogic.
 */
package ru.renritec.rutubeplayer.player.controller.controls

import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.rutubeplayer.ui.view.playercontrols.PlayerUiState

interface IRtControlsLogicListener {

    fun switchToState(newStates: Set<PlayerUiState>)
    fun setVideoError(error: PlayerControlsError)

}
