/*
 * Two player flags. Being a data class, it compares by value and offers copy() to change one flag.
 */
package ru.renritec.rutubeplayer.player.controller

data class RtPlayerConfig(val disconnectAfterDiscardChunk: Boolean, val useSmartHttpDataSource: Boolean)
