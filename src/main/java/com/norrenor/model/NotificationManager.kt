/*
 * Wraps NotificationPrefs for TV item reminders and passes most calls straight through, while
 * remembering in memory when the last reminder was added.
 */
package com.norrenor.model

import com.norrenor.network.request.tvguide.RtTvItem

class NotificationManager(val notificationPrefs: NotificationPrefs) {

    private var notificationTime: Long = 0

    fun setNotification(tvItem: RtTvItem) {
        // start_time is read as seconds and turned into milliseconds, and a missing or non-numeric
        // value stores 0. Example: "1000" becomes 1000000.
        val notificationTime = tvItem.start_time?.toLongOrNull()?.times(1000) ?: 0L
        // The field keeps the wall-clock time of this call, not the start time; getLastAddTime
        // returns 0 before any call.
        this.notificationTime = System.currentTimeMillis()
        notificationPrefs.saveNotification(tvItem, notificationTime)
    }

    fun hasReminder(tvItem: RtTvItem): Boolean {
        return notificationPrefs.hasReminder(tvItem)
    }

    fun getAllReminders(): HashSet<String> {
        return notificationPrefs.getAllReminders()
    }

    fun getAllReminderValues(): HashMap<String, Long> {
        return notificationPrefs.getAllReminderValues()
    }

    fun getStartTime(tvItem: RtTvItem): Long? {
        return notificationPrefs.getStartTime(tvItem)
    }


    fun getLastAddTime(): Long {
        return notificationTime
    }

    fun removeNotification(item: RtTvItem) {
        notificationPrefs.removeNotification(item)
    }
}
