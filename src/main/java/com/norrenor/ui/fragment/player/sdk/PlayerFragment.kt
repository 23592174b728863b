package com.norrenor.ui.fragment.player.sdk

import android.content.Context
import com.norrenor.application.MuzApp
import com.norrenor.model.analytics.DurationAnalyticsLogger
import com.norrenor.model.players.PlayersManager

import javax.inject.Inject

import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.player.controller.IPlayerControllerListener
import ru.renritec.rutubeplayer.player.controller.IPlayerEmptyListener

/**
 * Player controls on this fragment drive the shared players manager's Renritec callback.
 */
class PlayerFragment: PlayerFragmentJava() {

    @Inject
    lateinit var playersManager: PlayersManager

    @Inject
    internal lateinit var durationAnalyticsLogger: DurationAnalyticsLogger

    init {
        // Injection runs first so playersManager is set before any click callback can reach it.
        MuzApp.component.inject(this)
    }

    /** The presenter is made in onCreate; its listener is joined once, when it is made. */
    override fun onCreatePresenter(context: Context) = super.onCreatePresenter(context).apply {
        addListener(object: IPlayerEmptyListener(), IPlayerControllerListener {

            override fun onPlayButtonClick(pausedByUser: Boolean, currentPlayInfo: VideoPlaybackInfo) {
                super.onPlayButtonClick(pausedByUser, currentPlayInfo)

                // A user pause sends onRenritecPause; any other play-button click sends
                // onRenritecPlay.
                if (pausedByUser) {
                    playersManager.renritecListeners.onRenritecPause()
                } else {
                    playersManager.renritecListeners.onRenritecPlay()
                }
            }
        })
    }
}
