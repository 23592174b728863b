/*
 * Log format version string sent as the first positional field, p3.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogVersion(val version: String) {
    VERSION_4_4("4.4")
}
