/*
 * Holds one serializable folder with all-nullable fields and an optional mutable list of child
 * folders, and parseDate turns last_video_pubdate into a Date.
 */
package com.norrenor.network.request.video.folder

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Folder(val id: String? = null,
                  val title: String? = null,
                  val anons: String? = null,
                  val preview: String? = null,
                  val videos_count: Int? = null,
                  val last_video_pubdate: String? = null,
                  var subFolderList: ArrayList<Folder>? = null
) : Serializable {
    fun parseDate(): Date? {
        // The pattern requires a space between the date and time parts, and parsing uses the
        // device's default locale.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        var date: Date? = null
        try {
            // A null or malformed last_video_pubdate throws here; the exception is printed and
            // null is returned instead of being propagated.
            date = format.parse(last_video_pubdate)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return date
    }
}
