/*
 * Keeps the player's nickname and a device id in private SharedPreferences, writing synchronously
 * with commit so the returned Boolean reports whether the write succeeded. The first read of
 * deviceId creates a random 32-hex-character id and stores it, so later reads return the same id
 * unless that write failed.
 */
package com.norrenor.game.guessthestar

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

class GuessTheStarStorage(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveNickname(nick: String): Boolean =
        prefs.edit().putString(KEY_NICK, nick).commit()

    /**
     * Empty when no nickname has been saved.
     */
    val nickname: String get() =
        prefs.getString(KEY_NICK, "") ?: ""

    fun saveDeviceId(id: String): Boolean =
        prefs.edit().putString(KEY_DEVICE_ID, id).commit()

    val deviceId: String get() {
        var deviceId = prefs.getString(KEY_DEVICE_ID, "") ?: ""
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString().replace("-", "")
            saveDeviceId(deviceId)
        }

        return deviceId
    }

    companion object {
        private const val PREFS_NAME = "GuessTheStarStorage"
        private const val KEY_NICK = "KEY_NICK"
        private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"
    }
}
