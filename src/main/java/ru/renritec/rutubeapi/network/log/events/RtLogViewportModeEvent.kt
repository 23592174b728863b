/*
 * Logs the player's viewport mode by appending a SCRN entry with the mode's code after the shared
 * base fields.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogViewportModeEvent(private val mode: RtLogViewportMode) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply { add("SCRN:${mode.code}") }
    }

    enum class RtLogViewportMode(val code: String) {
        PORTRAIT("0"),
        FULLSCREEN("1"),
        BACKGROUND("2")
    }
}
