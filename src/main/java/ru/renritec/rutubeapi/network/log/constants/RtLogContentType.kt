/*
 * Content type codes for p12; NONE leaves the field blank.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogContentType(val code: String) {
    NONE(""),
    RtLicensed("1"),
    RtByUser("2"),
}
