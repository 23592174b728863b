/*
 * Records star subscriptions in a private preferences file, keyed by star id, with the save time
 * as the value and asynchronous apply writes. Subscription is judged by key presence;
 * subscribedTime returns 0 for stars never subscribed.
 */
package com.norrenor.model

import android.content.Context
import android.content.SharedPreferences

import com.norrenor.network.request.stars.RtStarItem

class SubscribeStarPrefs(
        private val context: Context
) {
    private val shPrefs: SharedPreferences
        get() = context.getSharedPreferences("SubscribeStarPrefs", Context.MODE_PRIVATE)

    fun subscribe(star: RtStarItem, saveTime: Long) {
        shPrefs
                .edit()
                .putLong(star.id, saveTime)
                .apply()
    }

    fun remove(star: RtStarItem, saveTime: Long) {
        shPrefs
                .edit()
                .remove(star.id)
                .apply()
    }

    fun isSubscribed(star: RtStarItem) = shPrefs.contains(star.id)

    fun subscribedTime(star: RtStarItem) = shPrefs.getLong(star.id, 0L)
}
