/*
 * Keeps the radio carousel in step with the shared RadioManager. On creation it subscribes to
 * track, list and play-state changes and turns them into FeedRadioView commands through viewState.
 * It also turns play taps into track selection followed by play or pause. attachView pushes the
 * manager's current items straight to a newly attached view when there are any.
 */
package com.norrenor.ui.fragment.feed.radio

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.ITrackChangeListener
import com.norrenor.model.ITrackListChangeListener
import com.norrenor.model.PlayState
import com.norrenor.model.RadioManager
import com.norrenor.network.request.radio.RtRadioTrackItem
import javax.inject.Inject

@InjectViewState
class FeedRadioPresenter : MvpPresenter<FeedRadioView>(),
    ITrackChangeListener, ITrackListChangeListener {

    @Inject
    lateinit var radioManager: RadioManager

    init {
        MuzApp.component.inject(this)
        with(radioManager) {
            addTrackChangeListener(this@FeedRadioPresenter)
            addTrackListChangeListener(this@FeedRadioPresenter)
            addTrackStateListener(::onChangedPlayingState)
        }

        radioManager.prefetchData()
    }

    override fun attachView(view: FeedRadioView?) {
        super.attachView(view)

        val tracks = radioManager.getItems()

        if (tracks.isNotEmpty()) {
            view?.setRadioData(tracks)
            // List.indexOf gives -1 when currentTrack is null or not in the list, and that value
            // is passed to setRadioTrack as is; onTrackListChanged does the same.
            view?.setRadioTrack(tracks.indexOf(radioManager.currentTrack))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        with(radioManager) {
            removeTrackChangeListener(this@FeedRadioPresenter)
            removeTrackListChangeListener(this@FeedRadioPresenter)
            removeTrackStateListener(::onChangedPlayingState)
        }
    }

    /**
     * The track is switched only when it differs from the current one, so tapping the current
     * track just toggles between play and pause.
     */
    fun onRadioPlayClicked(position: Int, track: RtRadioTrackItem) {
        if (radioManager.currentTrack != track) {
            radioManager.setCurrentTrack(position, track)
        }

        if (radioManager.isPlaying()) {
            radioManager.pause()
        } else {
            radioManager.play()
        }
    }

    override fun onTrackListChanged(list: List<RtRadioTrackItem>) {
        viewState.setRadioData(list)
        viewState.setRadioTrack(list.indexOf(radioManager.currentTrack))
    }

    override fun onTrackSelected(position: Int, track: RtRadioTrackItem) {
        viewState.setRadioTrack(position)
    }

    private fun onChangedPlayingState(state: PlayState) {
        val playingTrack = radioManager.currentTrack
        // LOAD counts as playing, so the cell shows its playing state while a track is still
        // loading; any other state clears the mark.
        val playing = state == PlayState.PLAY || state == PlayState.LOAD

        if (playingTrack != null && playing) {
            viewState.setRadioPlayingTrack(playingTrack)
        } else {
            viewState.setRadioPlayingTrack(null)
        }
    }

}
