/*
 * Logs a buffering event: the reason's codeStart, then position and duration as POS and DUR, all
 * after the base event's parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogBufferingEvent(
    private val videoDateTimeMillis: Long,
    private val videoDuration: Long,
    private val reason: RtLogBufferingReason
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add(reason.codeStart)
            add("POS:$videoDateTimeMillis")
            add("DUR:$videoDuration")
        }
    }
}
