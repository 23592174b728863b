package ru.renritec.rutubeplayer.player.log

import ru.renritec.rutubeplayer.player.RtBufferingReason

/**
 * startTs and finishTs use System.currentTimeMillis units; finishTs stays null until buffering
 * ends and is set afterwards.
 */
internal data class RtBufferingInfo(
    /*
     * Таймстэмп начала буфферизации
     */
    val startTs: Long,
    /*
     * Таймстэмп окончания буфферизации
     */
    var finishTs: Long?,
    /*
     * Причина буфферизации
     */
    val reason: RtBufferingReason
) {
    // длительность до окончания буфферизации, либо до текущего момента, если она ещё идёт
    fun durationSeconds(): Int = (((finishTs ?: System.currentTimeMillis()) - startTs) / 1000).toInt()
}
