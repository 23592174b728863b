/*
 * Codes marking buffering start; matching finish codes end in 2 instead of 1.
 */
package ru.renritec.rutubeapi.network.log.events

enum class RtLogBufferingReason(val codeStart: String) {
    NO_BUFFERED_DATA("BUF11"),
    SEEK("BUF21"),
    BITRATE_CHANGED("BUF31")
}
