/*
 * Pairs an integer playback second with an exception that may be null.
 */
package ru.renritec.rutubeplayer.player.controller.model

data class SourceError(
    val playbackSecond: Int,
    val exception: Exception?
)
