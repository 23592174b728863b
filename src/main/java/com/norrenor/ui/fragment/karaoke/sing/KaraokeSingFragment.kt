/*
 * Shows the karaoke singing screen: a toolbar with a send action, start and pause/continue
 * buttons, lyrics, a timer, a progress bar and a camera preview that records video. User taps go
 * to KaraokeSingPresenter as start, stop and send, and the presenter calls back through the
 * KaraokeSingView methods to drive the widgets and the camera. The camera preview runs between
 * onResume and onPause, and each recording goes into a file that the presenter picks. Widgets are
 * looked up by id on every call through requireView, so these callbacks need the fragment's view
 * to exist.
 */
package com.norrenor.ui.fragment.karaoke.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.norrenor.R
import com.norrenor.model.karaoke.Lyrics
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.ui.view.LyricsView
import com.norrenor.ui.view.TimeView
import com.wonderkiln.camerakit.CameraView

import java.io.File

class KaraokeSingFragment : MvpAppCompatFragment(), KaraokeSingView, OnApplyWindowInsetsListener {

    companion object {
        
        /**
         * instance stores the track under this key, and providePresenter reads it back with the
         * same key.
         */
        const val ARG_TRACK = "track_argument"

        /**
         * Use this instead of the constructor, because providePresenter needs the track in the
         * arguments. The arguments Bundle is kept when the fragment is recreated, so the presenter
         * can be rebuilt from it.
         */
        fun instance(track: KaraokeTrackItem): KaraokeSingFragment {
            val fragment = KaraokeSingFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_TRACK, track)
            fragment.arguments = bundle

            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: KaraokeSingPresenter

    private var camera: CameraView? = null

    /**
     * Called by the MVP library when it needs a new presenter. The !! throws if the fragment was
     * not created through instance.
     */
    @ProvidePresenter
    fun providePresenter(): KaraokeSingPresenter {
        val track = arguments!!.getSerializable(ARG_TRACK) as KaraokeTrackItem
        return KaraokeSingPresenter(track)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_karaoke_sing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment handles the root view's insets itself, and requestApplyInsets asks for a
        // pass at once so the top padding is set on first layout.
        view.apply { ViewCompat.setOnApplyWindowInsetsListener(this, this@KaraokeSingFragment) }
        ViewCompat.requestApplyInsets(view)

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { fragmentManager?.popBackStack() }
        // The listener does not check which item was tapped, so any toolbar menu item triggers
        // send.
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setOnMenuItemClickListener {
                    presenter.send()
                    true
                }

        requireView().findViewById<Toolbar>(R.id.toolbar)
                .menu
                .add(0, 0, 0, "send")
                .apply {
                    setIcon(R.drawable.send)
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }

        // The button is disabled at once so that a second tap cannot call start again before the
        // start callback hides it.
        requireView().findViewById<AppCompatButton>(R.id.fksStart)
                .setOnClickListener {
                    it.isEnabled = false
                    presenter.start()
                }


        // One button toggles between pause and resume, and the presenter picks which from the
        // player state.
        requireView().findViewById<Button>(R.id.fksStop)
                .setOnClickListener {
                    presenter.stop()
                }


        camera = requireView().findViewById(R.id.fksVideoView) as CameraView
        camera?.setPermissions(0)
    }

    /**
     * Only the top padding changes, to the status bar inset, and the other sides keep their layout
     * values. Consuming the insets stops child views from applying them again.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
        return insets.consumeSystemWindowInsets()
    }

    override fun onResume() {
        super.onResume()
        camera?.start()
    }

    override fun onPause() {
        camera?.stop()
        super.onPause()
    }

    override fun showLoading() {
        requireView().findViewById<FrameLayout>(R.id.fksProgress).visibility = View.VISIBLE
    }

    override fun setTrackInfo(starTitle: String, trackTitle: String) {
        requireView().findViewById<TextView>(R.id.fksSongSinger).text = starTitle
        requireView().findViewById<TextView>(R.id.fksSongTitle).text = trackTitle
    }

    /**
     * When the lyrics arrive, the overlay shown by showLoading is hidden.
     */
    override fun setLyrics(lyrics: Lyrics) {
        requireView().findViewById<FrameLayout>(R.id.fksProgress).visibility = View.GONE
        requireView().findViewById<LyricsView>(R.id.fksLyricsView).setLyrics(lyrics)
    }

    override fun startRecord(video: File) {
        camera?.captureVideo(video)
    }

    /**
     * Runs when playback starts. The progress bar and progress share the same units, so with a
     * duration of 180000 a later progress(90000) shows the bar half full.
     */
    override fun start(duration: Int) {
        requireView().findViewById<AppCompatButton>(R.id.fksStart).visibility = View.GONE
        requireView().findViewById<Button>(R.id.fksStop).visibility = View.VISIBLE
        requireView().findViewById<TimeView>(R.id.fksTime).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.fksStop).setText(R.string.karaoke_pause)
        requireView().findViewById<ProgressBar>(R.id.fksVideoProgress).max = duration
        requireView().findViewById<TimeView>(R.id.fksTime).setTime(0)
        requireView().findViewById<LyricsView>(R.id.fksLyricsView).init(duration)
    }

    override fun progress(mills: Int) {
        requireView().findViewById<TimeView>(R.id.fksTime).setTime(mills)
        requireView().findViewById<ProgressBar>(R.id.fksVideoProgress).progress = mills
        requireView().findViewById<LyricsView>(R.id.fksLyricsView).setProgress(mills)
    }

    /**
     * Pausing ends the current video capture. On resume the presenter opens a new file, so one
     * take can leave several video files.
     */
    override fun paused() {
        requireView().findViewById<Button>(R.id.fksStop).setText(R.string.continue_play)
        camera?.stopVideo()
    }

    override fun resumed() {
        requireView().findViewById<Button>(R.id.fksStop).setText(R.string.karaoke_pause)
    }

    /**
     * Runs when playback completes: Stop is disabled and dimmed to half opacity, and the toolbar
     * send action remains.
     */
    override fun finish() {
        requireView().findViewById<Button>(R.id.fksStop).isEnabled = false
        requireView().findViewById<Button>(R.id.fksStop).alpha = 0.5f
    }

    /**
     * Ends any running capture and the preview before upload, and disables both buttons so that
     * playback cannot be restarted while sending.
     */
    override fun showSendProgress() {
        camera?.stopVideo()
        camera?.stop()
        requireView().findViewById<AppCompatButton>(R.id.fksStart).isEnabled = false
        requireView().findViewById<Button>(R.id.fksStop).isEnabled = false
        requireView().findViewById<FrameLayout>(R.id.fksProgress).visibility = View.VISIBLE
    }

    /**
     * The presenter calls this when the upload-finished broadcast arrives.
     */
    override fun close() {
        fragmentManager?.popBackStack()
    }
}
