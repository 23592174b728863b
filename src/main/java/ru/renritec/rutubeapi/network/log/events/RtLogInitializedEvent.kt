/*
 * Logs INIT with the video's length in seconds, then waited4TracksinfoMillis as WTI and
 * waited4BalancerMillis as WBL, after the base event's parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogInitializedEvent(
    private val videoDurationSeconds: Long,
    private val waited4TracksinfoMillis: Long,
    private val waited4BalancerMillis: Long
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("INIT:$videoDurationSeconds")
            add("WTI:$waited4TracksinfoMillis")
            add("WBL:$waited4BalancerMillis")
        }
    }
}
