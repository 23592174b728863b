package ru.renritec.rutubeapi.network.log.constants

/**
 * Code is sent as the p10 field of every log event.
 */
enum class RtLogAppOs(val code: Int) {
    Android(1),
}
