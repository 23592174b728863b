/*
 * Logs ERVAST with the error code and the ad format, after the base event's parameters.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogVastError(
    private val code: String,
    private val adformat: String
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("ERVAST:$code")
            add("adformat:$adformat")
        }
    }
}
