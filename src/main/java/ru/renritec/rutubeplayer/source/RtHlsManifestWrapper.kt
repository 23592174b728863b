/*
 * Adapts an ExoPlayer HlsManifest to the base wrapper: onManifestUpdated stores it and derives the
 * live timestamp from its media playlist; the getters read from the stored manifest.
 */
package ru.renritec.rutubeplayer.source

import android.net.Uri
import com.google.android.exoplayer2.source.hls.HlsManifest
import ru.renritec.rutubeplayer.player.getDateTime

class RtHlsManifestWrapper : RtBaseManifestWrapper() {

    private var hlsManifest: HlsManifest? = null
    private var liveTs: Long? = null

    override fun getLiveTs(): Long? {
        return this.liveTs
    }

    override fun onManifestUpdated(manifest: Any) {
        // A safe cast: any other manifest type leaves hlsManifest null rather than throwing.
        hlsManifest = manifest as? HlsManifest
        liveTs = getDateTime(hlsManifest?.mediaPlaylist)
    }

    override fun getVideoDurationMillis(): Long? {
        val duration = if (hlsManifest != null && hlsManifest?.mediaPlaylist != null) {
            hlsManifest!!.mediaPlaylist.durationUs
        } else {
            0L
        }
        // Clamps negatives to zero, then converts microseconds to milliseconds, e.g. 2,500,900
        // gives 2500.
        return Math.max(duration, 0L) / 1000
    }

    override fun getQualityCount(): Int? {
        return hlsManifest?.masterPlaylist?.variants?.size
    }

    override fun getQualityOf(trackIndex: Int): Int? {
        val url = hlsManifest?.masterPlaylist?.variants?.getOrNull(trackIndex)?.url ?: return null
        // Reads the "i" query parameter: the part before the first underscore, then the part after
        // the last 'x', so "640x360_a" gives 360; any failure returns null.
        try {
            return url
                .getQueryParameter("i")!!
                .split('_')
                .first()
                .split('x')
                .last()
                .toInt()
        } catch (e: Exception) {
            return null
        }
    }

    override fun getBaseUrl(): String {
        return hlsManifest?.mediaPlaylist?.baseUri.toString()
    }
}
