/*
 * One live stream URL with a nullable is_dvr flag; either may be absent.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtLiveStream(
    val url: String?,
    val is_dvr: Boolean?
)
