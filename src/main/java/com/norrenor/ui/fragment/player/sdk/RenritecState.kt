/*
 * Names three playback states: playing, paused and stopped, and no others.
 */
package com.norrenor.ui.fragment.player.sdk

enum class RenritecState {

    PLAYING,

    PAUSED,

    STOPPED
}
