/*
 * Reads the program date-time of an HLS media playlist as epoch milliseconds, and checks whether a
 * Widevine DRM instance can be created on the device. getDateTime finds the tag with
 * findDateTimeTag, then tries two parsers in turn.
 */
package ru.renritec.rutubeplayer.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.util.Util
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * This prefix is 25 characters long, which is the offset findDateTimeTag cuts at.
 */
private const val DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME:"

/**
 * This format expects a numeric zone such as +0300. The one instance is shared by every call.
 */
private val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

/**
 * Returns null when the playlist is null, when it has no such tag, or when neither parser accepts
 * the value.
 */
fun getDateTime(mediaPlaylist: HlsMediaPlaylist?): Long? {
    mediaPlaylist ?: return null
    // Since let is inline, the returns inside it leave getDateTime itself.
    return findDateTimeTag(mediaPlaylist)?.let { dateTime ->
        try {
            return try {
                sdf.parse(dateTime).time
            } catch (parseExc: ParseException) {
                // This is the fallback for values the first pattern rejects. If it also throws,
                // the outer catch logs the error and null is returned.
                Util.parseXsDateTime(dateTime)
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        return null
    }
}

/**
 * Only the first matching tag is used.
 */
private fun findDateTimeTag(mediaPlaylist: HlsMediaPlaylist): String? {
    mediaPlaylist
        .tags
        .filter { it.startsWith(DATE_TIME) }
        .forEach {
            // value after the tag prefix
            return it.substring(25)
        }
    return null
}

fun checkIfDrmSupported(): Boolean {
    try {
        val mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
        // The instance is released at once, because creating it is the whole test.
        mediaDrm.release()
        return true
    } catch (exc: Exception) {
        return false
    }
}
