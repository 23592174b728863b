/*
 * Codes marking buffering end; VIDEO_STARTED has no matching start code.
 */
package ru.renritec.rutubeapi.network.log.events

enum class RtLogFinishBufferingReason(val codeStart: String) {
    VIDEO_STARTED("BUF02"),
    NO_BUFFERED_DATA("BUF12"),
    SEEK("BUF22"),
    BITRATE_CHANGED("BUF32")
}
