/*
 * Logs the reason's codeStart, then BUFT with the buffering time in milliseconds.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogFinishBufferingEvent(
    private val bufferingMillis: Long,
    private val reason: RtLogFinishBufferingReason
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add(reason.codeStart)
            add("BUFT:$bufferingMillis")
        }
    }
}
