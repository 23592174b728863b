/*
 * PAUSE is 1 when pausedByUser is true and 0 otherwise, followed by the position in seconds as
 * POS.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogPauseResumeEvent(
    private val pausedByUser: Boolean,
    private val positionSecond: Long
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("PAUSE:${if (pausedByUser) 1 else 0}")
            add("POS:$positionSecond")
        }
    }
}
