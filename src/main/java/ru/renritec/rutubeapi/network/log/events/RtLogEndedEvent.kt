/*
 * Logs END with the position in seconds, after the base event's parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogEndedEvent(
    private val positionSecond: Long
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("END:$positionSecond")
        }
    }
}
