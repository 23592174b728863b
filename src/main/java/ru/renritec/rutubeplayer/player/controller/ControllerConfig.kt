/*
 * Holds the skip lengths in seconds, the auto-next permission and a nullable userMarketToken.
 */
package ru.renritec.rutubeplayer.player.controller

data class ControllerConfig(
    val forwardSkipSeconds: Int,
    val backwardSkipSeconds: Int,
    val allowedAutoOpenNextVideo: Boolean,
    val userMarketToken: String?
)
