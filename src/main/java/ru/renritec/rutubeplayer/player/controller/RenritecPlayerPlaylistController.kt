/*
 * Keeps a stack of played videos and a queue of upcoming ones on top of the ads controller, and
 * routes previous, next and end-of-video events through playVideos into the inherited playVideo.
 * Each change to either list is followed by onHistoryOrPlaylistUpdated, which pushes button
 * visibility and the next title and author to viewState.
 */
package ru.renritec.rutubeplayer.player.controller

import android.content.Context
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.utils.Source
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.player.controller.ads.AdLifecycleListener
import ru.renritec.rutubeplayer.ui.view.PlayerSelectVideoView
import java.util.LinkedList

class RenritecPlayerPlaylistController(
    applicationContext: Context,
    networkExecutor: RtNetworkExecutor,
    isAdultConfirmedSource: Source<Boolean>?,
    listener: ArrayList<IPlayerControllerListener>,
    lifecycleListener: AdLifecycleListener,
    adsEnabled: Boolean,
    logger: ((String) -> Unit)?,
    playerConfigProvider: RtPlayerConfigProvider?,
    appGuid: String,
    sessionGuid: String,
) :
    RenritecPlayerAdsController(
        applicationContext,
        networkExecutor,
        isAdultConfirmedSource,
        listener,
        lifecycleListener,
        adsEnabled,
        logger,
        playerConfigProvider,
        appGuid,
        sessionGuid
    ),
    PlayerSelectVideoView.IPlayerSelectVideoListener {

    /**
     * Played videos, newest last; playVideos pushes onto it and onPreviousVideoClick pops from it.
     */
    private val history = LinkedList<RtVideo>()

    /**
     * Videos queued after the current one; its first element is the next video.
     */
    private val playlist = ArrayList<RtVideo>()

    override fun playVideo(video: RtVideo) {
        playVideos(listOf(video))
    }

    /**
     * An empty list returns before anything changes. Otherwise the current video goes to history,
     * the first item plays and the rest replaces the queue: with X playing, [A, B, C] appends X to
     * history, plays A and leaves the queue as [B, C].
     */
    fun playVideos(videos: List<RtVideo>, addCurrentToHistory: Boolean = true) {
        val list = ArrayList(videos)
        if (list.isEmpty()) {
            return
        }
        if (addCurrentToHistory && video != null) {
            history.add(video!!)
        }
        val videoToPlay = list.removeAt(0)
        playlist.clear()
        playlist.addAll(list)
        super.playVideo(videoToPlay)
        onHistoryOrPlaylistUpdated()
    }

    private fun stopNextVideoAnimation() {
        viewState.stopNextVideoAnimation()
    }

    fun getCurrentPlaylist(): List<RtVideo> = ArrayList(playlist)

    fun addVideosToPlaylist(videos: List<RtVideo>) {
        playlist.addAll(videos)
        onHistoryOrPlaylistUpdated()
    }

    private fun hasNextVideo(): Boolean {
        return playlist.size > 0
    }

    private fun hasPreviousVideo(): Boolean {
        return history.isNotEmpty()
    }

    private fun onHistoryOrPlaylistUpdated() {
        viewState.setPreviousVideoButtonVisible(hasPreviousVideo())
        viewState.setNextVideoButtonVisible(hasNextVideo())
        // Both values are null when the queue is empty.
        viewState.setNextVideoTitleAndAuthor(playlist.firstOrNull()?.title, playlist.firstOrNull()?.author)
    }

    override fun onPreviousVideoClick() {
        if (!hasPreviousVideo()) return
        playlist.clear()
        // Passing false keeps the current video out of history, so repeated previous clicks walk
        // back instead of bouncing between two videos. The queue was cleared above, so nothing
        // follows the restored video.
        playVideos(
            listOf(history.removeLast()),
            false
        )
        listeners.forEach { it.onPreviousVideoClick() }
    }

    override fun onNextVideoClick() {
        if (!hasNextVideo()) return
        // Replays the queue: its head plays and its tail becomes the new queue.
        playVideos(ArrayList(playlist))
        listeners.forEach { it.onNextVideoClick() }
    }

    override fun onSelectVideoCloseClick() {
        viewState.stopNextVideoAnimation()
        isPausedByUser = true
        seekToPtogress(0f)
        controlsLogic.onCancelNextVideo()
    }

    override fun onSelectVideoStartClick() {
        viewState.stopNextVideoAnimation()
        onNextVideoClick()
    }

    /**
     * With nothing queued or the player suspended, this acts like closing the panel. Otherwise the
     * panel opens, and the countdown animation runs only when autoOpen is set.
     */
    override fun onVideoFinishedWithPostrolls() {
        if (!hasNextVideo() || isSuspended) {
            onSelectVideoCloseClick()
        } else {
            controlsLogic.openNextVideo()
            if (autoOpen) {
                viewState.startNextVideoAnimation()
            }
        }
    }

    private var autoOpen = true
    fun setAutoOpenNextVideo(autoOpen: Boolean) {
        this.autoOpen = autoOpen
        if (!autoOpen) {
            stopNextVideoAnimation()
        }
    }

}
