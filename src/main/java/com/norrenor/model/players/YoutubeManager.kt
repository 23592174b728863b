/*
 * Pauses the YouTube VideoFragment in the subscribed activity's youtubeFragmentContainer; pause
 * does nothing if no activity is subscribed or that container holds another fragment type.
 */
package com.norrenor.model.players

import com.norrenor.R
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.youtube.VideoFragment

class YoutubeManager {

    var activity: MainActivity? = null

    fun subsrcribe(mainActivity: MainActivity) {
        activity = mainActivity
    }

    fun unsubsrcribe(mainActivity: MainActivity) {
        this.activity = null
    }

    fun pause() {
        activity?.supportFragmentManager?.findFragmentById(R.id.youtubeFragmentContainer)?.let {
            (it as? VideoFragment)?.pause()
        }
    }
}
