package ru.renritec.rutubeplayer.player.controller

/**
 * Lets callers get a RenritecPlayerAdsController without depending on how it is built.
 */
interface IRtControllerFactory {
    fun createController(): RenritecPlayerAdsController
}
