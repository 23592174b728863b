/*
 * Saves the ids of the current and next radio track in a private preferences file, using
 * synchronous commit. RadioManager writes both ids on every track change and reads the next-track
 * id when it first loads.
 */
package com.norrenor.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.norrenor.network.request.radio.RtRadioTrackItem

class RadioPrefs(
        private val context: Context
) {
    private val shPrefs: SharedPreferences
        get() = context.getSharedPreferences("RadioPrefs", Context.MODE_PRIVATE)

    @SuppressLint("ApplySharedPref")
    fun saveTrack(radioTrackItem: RtRadioTrackItem) {
        shPrefs.edit().putString("currentTrack", radioTrackItem.id).commit()
    }

    @SuppressLint("ApplySharedPref")
    fun saveNextTrack(nextTrack: RtRadioTrackItem?) {
        // A null track writes a null id, which removes the key, so getNextTrack then returns null.
        shPrefs.edit().putString("nextTrack", nextTrack?.id).commit()
    }

    fun getTrack() = shPrefs.getString("currentTrack", null)

    fun getNextTrack() = shPrefs.getString("nextTrack", null)
}
