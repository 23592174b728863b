/*
 * Wraps the list of live streams under the key hls; the list itself may be null.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtLiveStreams(
    val hls: List<RtLiveStream>?
)
