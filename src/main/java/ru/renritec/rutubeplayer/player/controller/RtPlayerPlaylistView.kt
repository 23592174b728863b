/*
 * The view side of playlist controls: previous and next button visibility, cancelling auto-select,
 * and selection mode.
 */
package ru.renritec.rutubeplayer.player.controller

interface RtPlayerPlaylistView {
    fun setPreviousVideoButtonVisible(visible: Boolean)
    fun setNextVideoButtonVisible(visible: Boolean)
    fun 	cancelAutoSelect()
    fun setSelectVideoMode(visible: Boolean)
}
