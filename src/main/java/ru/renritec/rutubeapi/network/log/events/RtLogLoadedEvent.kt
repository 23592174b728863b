/*
 * Logs LOAD with the given time, then the app and Android version strings as APPV and OSV.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogLoadedEvent(
    private val time: Long,
    private val appVersion: String,
    private val androidVersion: String
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            add("LOAD:$time")
            add("APPV:$appVersion")
            add("OSV:$androidVersion")
        }
    }
}
