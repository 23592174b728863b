/*
 * Runs one karaoke take for a track: it plays the track's audio through KaraokePlayer, records
 * camera video in segments, loads and parses the lyrics, and uploads the segments on send. Player
 * callbacks are passed on to the view state. Each start or resume adds a new numbered file in the
 * cache dir and tells the view to record into it. send hands every file to UGCFileUploader, and a
 * receiver registered in init closes the screen once the finish broadcast arrives. onDestroy
 * releases the player and unregisters that receiver.
 */
package com.norrenor.ui.fragment.karaoke.sing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.model.karaoke.LyricsParser
import com.norrenor.model.karaoke.UGCFileUploader
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.network.request.karaoke.LyricsRequest
import com.norrenor.network.request.karaoke.LyricsResponse

import java.io.File

import javax.inject.Inject

@InjectViewState
class KaraokeSingPresenter(private val track: KaraokeTrackItem) : MvpPresenter<KaraokeSingView>() {

    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var networkExecutor: RtNetworkExecutor
    private val mediaPlayer: KaraokePlayer
    private val lyricsParser = LyricsParser()
    /**
     * Segment files in recording order, where the number in each name equals its list index:
     * video0.mp4, video1.mp4, and so on.
     */
    private var videos = ArrayList<File>()

    // Closes the screen once the upload has finished
    private val onUploadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewState.close()
        }
    }

    init {
        // Must run first, because appContext is used below by KaraokePlayer and by the receiver
        // registration.
        MuzApp.component.inject(this)

        val listener = object : KaraokePlayer.PlaybackInfoListener {

            override fun started(duration: Int) {
                viewState.start(duration)
            }

            override fun paused() {
                viewState.paused()
            }

            // A new segment file is opened before the view switches the button label, so the
            // paused stretch is not part of any recording.
            override fun resumed() {
                startRecordVideo()
                viewState.resumed()
            }

            override fun completed() {
                viewState.finish()
            }

            override fun progressChanged(mills: Int) {
                viewState.progress(mills)
            }

            override fun error() {

            }
        }

        mediaPlayer = KaraokePlayer(appContext, listener)

        // Missing titles are shown as empty strings.
        val star = track.star_title ?: ""
        val title = track.track_title ?: ""

        viewState.setTrackInfo(star, title)

        loadLyrics()

        // Stays registered until onDestroy, which unregisters it. From Android 13 it must say that
        // only this app's broadcasts reach it.
        val filter = IntentFilter("com.norrenor.model.karaoke.UGCFileUploader.FINISH")
        if (Build.VERSION.SDK_INT >= 33) appContext.registerReceiver(onUploadCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else appContext.registerReceiver(onUploadCompleteReceiver, filter)
    }

    override fun onDestroy() {
        mediaPlayer.destroy()
        appContext.unregisterReceiver(onUploadCompleteReceiver)
        super.onDestroy()
    }

    /**
     * Recording starts before playback. track.file!! throws if the track has no audio file.
     */
    fun start() {
        startRecordVideo()
        mediaPlayer.initAndPlay(track.file!!)
    }

    fun stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.resume()
        }
    }

    /**
     * Nothing is uploaded until start has created at least one segment.
     */
    fun send() {
        if (videos.isEmpty()) return
        viewState.showSendProgress()
        UGCFileUploader.start(appContext, videos, track)
    }

    private fun startRecordVideo() {
        // The index comes from the current list size, so with two files already listed the next
        // one is video2.mp4.
        videos.add(File(appContext.cacheDir, "video" + videos.size + ".mp4"))
        viewState.startRecord(videos.last())
    }

    private fun loadLyrics() {
        viewState.showLoading()

        // Because this runs from init, a track without a lyrics URL makes the presenter's
        // constructor throw.
        val lrcUrl = track.lyrics_file ?: throw IllegalStateException("LrcUrl must not be mull")

        networkExecutor.execute(LyricsRequest(lrcUrl), object : AbstractRequestListener<LyricsResponse>() {
            override fun onSuccess(successResponse: LyricsResponse) {
                val lyricsText = successResponse.lrcText

                // Parsing happens in the success callback, and setLyrics then hides the loading
                // overlay.
                val lyrics = lyricsParser.parse(lyricsText)

                viewState.setLyrics(lyrics)
            }
        })
    }
}
