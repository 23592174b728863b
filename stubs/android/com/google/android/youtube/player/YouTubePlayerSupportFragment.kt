// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: an androidx Fragment that
// shows a plain black view where the video would be. initialize() succeeds at once and hands the
// listener this fragment's one YouTubePlayer (a recording player that plays nothing).
package com.google.android.youtube.player

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

open class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    private val player = YouTubePlayer()

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, player, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context).apply { setBackgroundColor(Color.BLACK) }
    }
}
