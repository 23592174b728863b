/*
 * Maps ad MIME types to supported content kinds by whole-string, case-insensitive regex match.
 */
package ru.renritec.rutubeplayer.model.ads

import java.util.regex.Pattern

enum class RtAdContentType(private val contentTypePattern: String) {
    PNG("image/png"),
    JPEG("image/jpe?g"),
    GIF("image/gif"),
    MP4("video/(x-)?mp4"),
    HTML("text/html"),
    JAVASCRIPT("application/javascript"),
    ;

    fun compare(mimeType: String): Boolean {
        return try {
            // Anchored at both ends, so "VIDEO/X-MP4" matches MP4 but "video/mp4; codecs=avc1"
            // matches nothing.
            val pattern = Pattern.compile("""^$contentTypePattern$""", Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(mimeType)
            matcher.matches()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
