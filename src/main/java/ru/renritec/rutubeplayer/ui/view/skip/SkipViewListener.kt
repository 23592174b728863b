/*
 * SkipView's callbacks: a tap on empty space, a skip in either direction, and a finished skip
 * animation.
 */
package ru.renritec.rutubeplayer.ui.view.skip

/** Taps on SkipView. */
interface SkipViewListener {
    fun onEmptySpaceClick()
    fun onSkipClick(isForward: Boolean)
    fun onSkipAnimationFinished()
}
