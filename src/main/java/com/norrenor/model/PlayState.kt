package com.norrenor.model

/**
 * Lists four states: play, load, pause, or unknown.
 */
enum class PlayState {
    PLAY, LOAD, PAUSE, UNKNOWN
}
