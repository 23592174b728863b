/*
 * Turns millisecond timestamps and durations into display strings: player clock times, relative
 * "ago" labels, dates with a capitalized month, and TV schedule times. Each pattern is a shared
 * SimpleDateFormat built once with the default locale. Only the mm:ss pattern is fixed to UTC, so
 * the others use the device time zone. Localized words come from string and plural resources
 * through MuzApp.context.
 */
package com.norrenor.utils

import com.norrenor.R
import com.norrenor.application.MuzApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

private val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

private val sdfLiteralMonthDate = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
private val sdfLiteralMonthDateWithoutYear = SimpleDateFormat("dd MMMM", Locale.getDefault())
private val serverSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

private val sdfTime = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
private val sdfTvProgramTime = SimpleDateFormat("HH:mm", Locale.getDefault())
private val sdfTvProgramTimeDetailed = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

fun formatTimeForPlayer(millis: Long): String {
    val prefix = if (millis < -500) "- " else ""
    // A minus sign appears only below -500 ms, so -400 ms prints 00:00. Division truncates toward
    // zero before abs, so -65,400 ms gives "- 01:05", and 3,725,000 ms gives "1:02:05".
    val sec = abs(millis / 1000)
    val h = sec / 3600
    val m = sec / 60 % 60
    val s = sec % 60

    return prefix + (if (h > 0) "${h}:%02d:%02d" else "%02d:%02d").format(m, s)
}
@JvmName("formatTimeForPlayerOf") fun Long.formatTimeForPlayer() = formatTimeForPlayer(this)

/**
 * UTC keeps a duration from shifting by the zone offset; hours are dropped, so 3,725,000 ms
 * formats as 02:05.
 */
fun Long.formatTime() = sdfTime.format(Date(this))

fun formatTimestampToAgo(ts: Long): String {
    val context = MuzApp.context
    // A future ts gives a negative diff and lands in the just-now branch.
    val diff = System.currentTimeMillis() - ts
    val s = diff / 1000
    val min = s / 60
    val h = min / 60
    val d = h / 24
    val w = d / 7

    // For 90 minutes ago, h = 1 selects the hours plural and the result is wrapped in
    // R.string.ago. Under a minute only just_now is returned, and at 42 days or more the
    // dd.MM.yyyy date is returned unwrapped.
    return when {
        diff < 1000 * 60 -> context.getString(R.string.just_now)
        diff < 1000 * 60 * 60 -> "$min " + context.resources.getQuantityString(R.plurals.minutes, min.toInt())
        diff < 1000 * 60 * 60 * 24 -> "$h " + context.resources.getQuantityString(R.plurals.hours, h.toInt())
        diff < 1000 * 60 * 60 * 24 * 7 -> "$d " + context.resources.getQuantityString(R.plurals.days, d.toInt())
        // Forty-two days is 3,628,800,000 ms, above Int's maximum, which is why this literal is a
        // Long; 7 to 41 days give 1 to 5 weeks.
        diff < 1000L * 60 * 60 * 24 * 42 -> "$w " + context.resources.getQuantityString(R.plurals.weeks, w.toInt())
        else -> return sdf.format(Date(ts))
    }.let { if (diff < 1000 * 60) it else context.getString(R.string.ago, it) }
}

fun formatTimestampToLiteralMonthDate(ts: Long?): String {
    val context = MuzApp.context
    return try {
        val dateWithUppercaseMonth =
            sdfLiteralMonthDate.format(Date(ts!!)) + context.getString(R.string.year_short_name)

        // The character after the first space, which is the month's first letter, is upper-cased
        // in the default locale.
        var spaceIdx = dateWithUppercaseMonth.indexOf(" ")
        (StringBuilder().append("${dateWithUppercaseMonth.substring(0, spaceIdx + 1)}")
            .append("${dateWithUppercaseMonth.substring(spaceIdx + 1, spaceIdx + 2).uppercase(Locale.getDefault())}")
            .append("${dateWithUppercaseMonth.substring(spaceIdx + 2)}")).toString()
    } catch (e: Exception) {
        // A null ts fails at !! and, like any formatting error, yields an empty string.
        e.printStackTrace()
        ""
    }
}

fun formatTimestampToLiteralMonthDateWithoutYear(ts: Long?): String {
    return try {
        val dateWithUppercaseMonth = sdfLiteralMonthDateWithoutYear.format(Date(ts!!))
        var spaceIdx = dateWithUppercaseMonth.indexOf(" ")
        (StringBuilder().append("${dateWithUppercaseMonth.substring(0, spaceIdx + 1)}")
            .append("${dateWithUppercaseMonth.substring(spaceIdx + 1, spaceIdx + 2).uppercase(Locale.getDefault())}")
            .append("${dateWithUppercaseMonth.substring(spaceIdx + 2)}")).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Parses the server pattern in the default time zone; SimpleDateFormat.parse throws ParseException
 * on a mismatch.
 */
fun String.toDate() = serverSdf.parse(this)

fun getTvTime(ts: Long?): String? {
    return try {
        sdfTvProgramTime.format(Date(ts!!))
    } catch (e: Exception) {
        // A null ts returns null rather than a time string.
        e.printStackTrace()
        null
    }
}

fun getTvTimeDetailed(ts: Long?): String? {
    return try {
        sdfTvProgramTimeDetailed.format(Date(ts!!))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
