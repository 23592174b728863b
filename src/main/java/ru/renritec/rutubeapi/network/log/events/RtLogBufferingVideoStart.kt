/*
 * Uses the fixed code BUF01 instead of a reason's codeStart. It adds position, duration,
 * waited4TracksinfoMillis as WTI and waited4BalancerMillis as WBL, in that order, after the base
 * event's parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogBufferingVideoStart(
    private val videoDateTimeMillis: Long,
    private val videoDuration: Long,
    private val waited4TracksinfoMillis: Long,
    private val waited4BalancerMillis: Long
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            // the start of the first buffering; RtLogFinishBufferingReason.VIDEO_STARTED ends it
            add("BUF01")
            add("POS:$videoDateTimeMillis")
            add("DUR:$videoDuration")
            add("WTI:$waited4TracksinfoMillis")
            add("WBL:$waited4BalancerMillis")
        }
    }
}
