/*
 * Keeps the access token and auth type in a private SharedPreferences file. Each save writes
 * synchronously and reports success, and each read returns an empty string when nothing was
 * stored.
 */
package com.norrenor.ui.fragment.auth

import android.content.Context
import android.content.SharedPreferences

class AuthStorage(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "AuthStorage"

        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_AUTH_TYPE = "KEY_AUTH_TYPE"
    }

    /**
     * Accessors
     */

    fun saveAccessToken(token: String): Boolean {
        // commit blocks the calling thread until the write finishes and returns false if it
        // failed, unlike apply.
        return prefs.edit().putString(KEY_ACCESS_TOKEN, token).commit()
    }

    val accessToken: String get() {
        // The elvis also covers a null result, so callers can treat "" as "no token".
        return prefs.getString(KEY_ACCESS_TOKEN, "") ?: ""
    }


    fun saveAuthType(type: String): Boolean {
        return prefs.edit().putString(KEY_AUTH_TYPE, type).commit()
    }

    val authType: String get() {
        return prefs.getString(KEY_AUTH_TYPE, "") ?: ""
    }

}
