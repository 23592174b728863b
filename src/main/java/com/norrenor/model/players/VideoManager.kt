/*
 * Pauses the player of each VideoFragment hosted in the subscribed activity; pause does nothing
 * while no activity is subscribed through subsrcribe.
 */
package com.norrenor.model.players

import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.fragment.player.VideoFragment

class VideoManager {

    var activity: MainActivity? = null

    fun subsrcribe(mainActivity: MainActivity) {
        activity = mainActivity
    }

    fun unsubsrcribe(mainActivity: MainActivity) {
        this.activity = null
    }

    fun pause() {
        activity?.let { activity ->
            val listOfAllActiveFragments =
                activity.supportFragmentManager.fragments.mapNotNull { fragment ->
                    fragment.childFragmentManager.fragments
                }.flatten()

            listOfAllActiveFragments.filterIsInstance<VideoFragment>().forEach { video ->
                video.player?.let { player ->
                    player.pause()
                }
            }
        }
    }
}
