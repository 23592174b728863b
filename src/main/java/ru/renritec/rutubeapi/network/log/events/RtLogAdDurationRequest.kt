/*
 * Logs an ad duration: ADDUR with the milliseconds and the ad format, after the base event's
 * parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogAdDurationRequest(
    private val millis: Long,
    private val adformat: String
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("ADDUR:$millis")
            add("adformat:$adformat")
        }
    }
}
