/*
 * HD flag codes for p15; NONE leaves the field blank.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogHdFlag(val code: String) {
    HD("H"),
    NONE("")
}
