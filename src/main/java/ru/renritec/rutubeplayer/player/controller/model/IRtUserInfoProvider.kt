/*
 * Declares one read-only string property, authorizedCid, that every implementer must supply.
 */
package ru.renritec.rutubeplayer.player.controller.model

interface IRtUserInfoProvider {
    val authorizedCid: String
}
