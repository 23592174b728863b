/*
 * The three display states of the video: none, buffering, or ready.
 */
package ru.renritec.rutubeplayer.player

enum class RtVideoMode {
    NO_VIDEO, BUFFERING, READY_FOR_PLAY
}
