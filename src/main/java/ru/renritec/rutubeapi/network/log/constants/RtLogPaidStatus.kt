/*
 * Paid-status codes for p18; NONE leaves the field blank.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogPaidStatus(val code: String) {
    NONE(""),
    BOUGHT("1"),
    SUBSCRIBE_OR_SOMETHING("2"),
    NOT_AUTHORIZED("-1")
}
