/*
 * Stores TV item reminders in a private preferences file, keyed by item id with a time value, and
 * sets the item's has_notification flag to match on save and on remove.
 */
package com.norrenor.model

import android.content.Context
import android.content.SharedPreferences
import com.norrenor.network.request.tvguide.RtTvItem

class NotificationPrefs(private val context: Context) {

    private fun getShPrefs(): SharedPreferences {
        return context.getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE)
    }

    fun saveNotification(tvItem: RtTvItem, notificationTime: Long) {
        tvItem.has_notification = true
        // commit blocks until the change is written to disk.
        getShPrefs().edit().putLong(tvItem.id, notificationTime).commit()
    }

    fun removeNotification(tvItem: RtTvItem) {
        tvItem.has_notification = false
        getShPrefs().edit().remove(tvItem.id).commit()
    }
    

    fun hasReminder(tvItem: RtTvItem): Boolean {
        return getShPrefs().contains(tvItem.id)
    }

    fun getAllReminders(): HashSet<String> {
        return HashSet(getShPrefs().all.keys)
    }


    fun getAllReminderValues():HashMap<String, Long> {
        // Each value is parsed from its string form, and a null value maps to 0.
        return HashMap(getShPrefs().all.map { it.key to (it.value?.toString()?.toLong() ?: 0L) }.toMap())
    }

    fun getStartTime(tvItem: RtTvItem):Long {
        // Returns 0 when the item has no reminder.
        return getShPrefs().getLong(tvItem.id, 0)
    }

}
