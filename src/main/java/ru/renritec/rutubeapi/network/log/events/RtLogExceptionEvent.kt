/*
 * Logs ERR with the numeric error and MSG with the message text, after the base event's
 * parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogExceptionEvent(
    private val error: Int,
    private val message: String
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("ERR:$error")
            add("MSG:$message")
        }
    }
}
