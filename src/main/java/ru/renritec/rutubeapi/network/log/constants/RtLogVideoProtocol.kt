/*
 * Streaming protocol code for p19; only HLS is defined.
 */
package ru.renritec.rutubeapi.network.log.constants

enum class RtLogVideoProtocol (val code: String) {
    HLS("L")
}
