/*
 * Formats a millisecond position as "mm:ss", or "H:mm:ss" once there is at least one hour. A "- "
 * prefix is added only below -500 ms, so -400 prints "00:00".
 */
package ru.renritec.rutubeplayer.helper

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("SimpleDateFormat")
fun formatTimeForPlayer(millis: Long): String {

    var timeTemplate = ""
    var mMillis = millis
    if (mMillis < -500) timeTemplate = "- "
    val mm = SimpleDateFormat(
        timeTemplate + if (Math.abs(mMillis) > 60 * 60 * 1000) "H:mm:ss" else "mm:ss",
        Locale.getDefault()
    )
    mMillis = Math.abs(mMillis)
    // The sub-second part is dropped. Example: 3725000 ms gives "1:02:05" and -125000 ms gives
    // "- 02:05".
    val time = mMillis / 1000
    val second = time % 60
    // Gives the minutes within the current hour. Example: 3725 s leaves 5 s, then 3720 % 3600 / 60
    // gives 2.
    val minute = (time - second) % 3600 / 60
    val hour = time / 3600
    val formatted = String.format("%02d:%02d", minute, second)
    return timeTemplate + if (hour > 0) {
        "$hour:$formatted"
    } else formatted
}
