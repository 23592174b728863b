/*
 * Supplies both the player config and the controller config from one source.
 */
package ru.renritec.rutubeplayer.player.controller

interface RtPlayerConfigProvider {
    fun provideConfig(): RtPlayerConfig
    fun provideControllerConfig(): ControllerConfig
}
