package ru.renritec.rutubeplayer.player.upstream

/** The start and end of each downloaded chunk (RtBandwidthMeter). */
interface RtDownloadListener {
    fun onStartBufferingChunk(url: String)
    fun onFinishBufferingChunk(bytesLoaded: Long, url: String)
}
