/*
 * Runs the my-songs screen. Each time a view attaches, it fetches this device's song list and
 * shows it. It also toggles playback of a chosen song through the injected MySongPlayer. On a play
 * click it requests the song's video link, and it prepares and starts the player only when the
 * response arrives. View updates go through viewState, so a view that attaches later still
 * receives them. onSurfaceCreated creates the player and binds it to the surface, and onDestroy
 * releases it.
 */
package com.norrenor.ui.fragment.karaoke.my_song

import android.view.SurfaceView
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.DeviceIdProvider
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.karaoke.MySongItem
import com.norrenor.network.request.karaoke.MySongRequest
import com.norrenor.network.request.karaoke.MySongResponse
import com.norrenor.network.request.karaoke.MyVideoLinkRequest
import com.norrenor.network.request.karaoke.MyVideoLinkResponse
import javax.inject.Inject

@InjectViewState
class MySongPresenter : MvpPresenter<MySongView>() {

    @Inject
    lateinit var deviceIdProvider: DeviceIdProvider

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    @Inject
    lateinit var mySongPlayer: MySongPlayer

    init {
        // Fills the @Inject fields from the app component; they stay unset until this runs, so it
        // must stay in init.
        MuzApp.component.inject(this)
    }

    override fun attachView(view: MySongView?) {
        super.attachView(view)
        // This runs on every attach, so a reattached view triggers a new request; a null response
        // or data reaches showSongs as null.
        networkExecutor.execute(MySongRequest(deviceIdProvider.id), object : AbstractRequestListener<MySongResponse>(){
            override fun onAfterRequest(response: MySongResponse?) {
                viewState.showSongs(response?.data)
            }
        })
    }

    override fun onDestroy() {
        mySongPlayer.destroy()
        super.onDestroy()
    }

    fun onSurfaceCreated(surfaceView: SurfaceView) {
        mySongPlayer.create()
        mySongPlayer.setupSurface(surfaceView)
    }

    fun onPlayClick(song: MySongItem) {
        // Clicking the song that is playing stops it. Any other click, including the same song
        // while paused, resets the view and starts a new play.
        if (mySongPlayer.currentVideoId() == song.video_id && mySongPlayer.isPlaying()) {
            mySongPlayer.stop()
            viewState.stop()
        } else {
            viewState.stop()
            play(song)
        }
    }

    private fun play(item: MySongItem) {
        val videoId = item.video_id ?: return
        networkExecutor.execute(MyVideoLinkRequest(videoId), object : AbstractRequestListener<MyVideoLinkResponse>(){
            override fun onAfterRequest(response: MyVideoLinkResponse?) {
                // video_id is read again because this callback runs later; a missing id or URL
                // leaves both the player and the view untouched.
                if (item.video_id != null && response != null && response.video_url != null) {
                    mySongPlayer.prepare(item.video_id!!, response.video_url!!)
                    viewState.play(item)
                    mySongPlayer.play()
                }
            }
        })
    }

    fun onPause() {
        mySongPlayer.pause()
    }

    fun onResume() {
        mySongPlayer.play()
    }
}
