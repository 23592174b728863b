/*
 * Adapts an ExoPlayer DashManifest to the base manifest wrapper: onManifestUpdated stores the
 * manifest, and the duration and quality getters read from it, returning null until one is stored.
 */
package ru.renritec.rutubeplayer.source

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.DashManifest

class RtDashManifestWrapper : RtBaseManifestWrapper() {

    private var dashManifest: DashManifest? = null

    override fun onManifestUpdated(manifest: Any) {
        // A hard cast, so a manifest of any other type throws ClassCastException here.
        dashManifest = manifest as DashManifest
    }

    override fun getVideoDurationMillis(): Long? {
        return dashManifest?.durationMs
    }

    override fun getLiveTs(): Long? {
        return 0L
    }

    override fun getQualityCount(): Int? {
        // Only the first period's first video adaptation set is consulted; each representation
        // counts as one quality.
        dashManifest?.getPeriod(0)?.adaptationSets?.find { it.type == C.TRACK_TYPE_VIDEO }?.let {
            return it.representations?.size
        }
        return null
    }

    override fun getQualityOf(trackIndex: Int): Int? {
        dashManifest?.getPeriod(0)?.adaptationSets?.find { it.type == C.TRACK_TYPE_VIDEO }?.let {
            return it.representations?.getOrNull(trackIndex)?.format?.height
        }
        return null
    }

    override fun getBaseUrl(): String {
        return ""
    }
}
