/*
 * Marks TV items as completed by storing a time under their id in a separate preferences file;
 * isCompleted only checks that the id is present.
 */
package com.norrenor.model

import android.content.Context
import android.content.SharedPreferences
import com.norrenor.network.request.tvguide.RtTvItem

class NotificationCompletedPrefs(private val context: Context) {

    private fun getShPrefs(): SharedPreferences {
        return context.getSharedPreferences("NotificationCompletedPrefs", Context.MODE_PRIVATE)
    }

    fun saveNotification(tvItem: RtTvItem, notificationTime: Long) {
        // Also sets the item's flag, and commit blocks until the entry is written.
        tvItem.has_notification = true
        getShPrefs().edit().putLong(tvItem.id, notificationTime).commit()
    }


    fun isCompleted(tvItem: RtTvItem): Boolean {
        return getShPrefs().contains(tvItem.id)
    }
}
