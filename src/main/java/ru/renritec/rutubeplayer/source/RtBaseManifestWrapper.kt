package ru.renritec.rutubeplayer.source

/**
 * Reads what the player needs from the manifest of the stream being played (HLS or DASH).
 */
abstract class RtBaseManifestWrapper {
    abstract fun onManifestUpdated(manifest: Any)
    abstract fun getVideoDurationMillis(): Long?
    abstract fun getLiveTs(): Long?
    abstract fun getQualityCount(): Int?
    abstract fun getQualityOf(trackIndex: Int): Int?
    abstract fun getBaseUrl(): String
}
