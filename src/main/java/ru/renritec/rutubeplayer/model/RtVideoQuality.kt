/*
 * Serializable quality option that is equal to another only by bitrate and auto flag, ignoring
 * height and index. It sorts the auto entry first and the other entries by descending bitrate.
 */
package ru.renritec.rutubeplayer.model

import java.io.Serializable

data class RtVideoQuality(
    val bitrate: Int,
    val heightPixel: Int?,
    val index: Int,
    val auto: Boolean): Serializable, Comparable<RtVideoQuality> {

    override fun equals(other: Any?): Boolean {
        return if (other !is RtVideoQuality) {
            false
        } else bitrate == other.bitrate && auto == other.auto
    }

    override fun hashCode(): Int {
        return bitrate
    }

    override fun compareTo(other: RtVideoQuality): Int {
        // The equality check comes first, so two auto entries compare as 0 rather than -1.
        return if (this == other) {
            0
        } else if (auto) {
            -1
        } else if (other.auto) {
            1
        } else {
            // Example: 800 against 1500 gives 1500 - 800 = 700, which is greater than 0, so 800
            // sorts after 1500.
            other.bitrate - bitrate
        }
    }

    companion object {

        const val AUTO_QUALITY_INDEX: Int = -1

        /**
         * The shared auto option has bitrate 0, height 0 and index -1.
         */
        val AUTO: RtVideoQuality = RtVideoQuality(
            0,
            0,
            AUTO_QUALITY_INDEX,
            true
        )
    }
}
