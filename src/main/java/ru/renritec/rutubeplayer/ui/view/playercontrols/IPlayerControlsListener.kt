/*
 * Callbacks from the player controls for clicks and progress-indicator drags. They are combined
 * with skip-view and video-selection callbacks, so one listener object handles all of them.
 */
package ru.renritec.rutubeplayer.ui.view.playercontrols

import ru.renritec.rutubeplayer.ui.view.PlayerSelectVideoView
import ru.renritec.rutubeplayer.ui.view.skip.SkipViewListener

interface IPlayerControlsListener : SkipViewListener,
    PlayerSelectVideoView.IPlayerSelectVideoListener {
    fun onPlayButtonClick()
    fun onProgressIndicatorDragging(progress: Float)
    fun onProgressIndicatorRelease(progress: Float)

    fun onAdWebPageClicked()
    fun onAdSkipClicked()

    fun onMenuClick()
    fun onFullscreenClick()
    fun onErrorClick()
    fun onNextVideoClick()
    fun onPreviousVideoClick()
}
