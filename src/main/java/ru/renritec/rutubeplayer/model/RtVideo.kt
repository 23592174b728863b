/*
 * Serializable video descriptor whose identity rests only on videoHash. Two instances with the
 * same hash are equal and hash alike, even if their mutable title, progress or other fields
 * differ, so sets and maps treat them as one video.
 */
package ru.renritec.rutubeplayer.model

import java.io.Serializable

class RtVideo(
    val videoHash: String,
    var startProgress: Float? = null,
    var startSeconds: Float? = null,
    var title: String? = null,
    var author: String? = null,
    var hits: Long? = null,
    var created: String? = null,
    var duration: Int? = null,
    var preview_url: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        return if (other !is RtVideo) {
            false
        } else videoHash == other.videoHash
    }

    override fun hashCode(): Int {
        return videoHash.hashCode()
    }
}
