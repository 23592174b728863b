/*
 * Drives the karaoke section of the app from start to finish under Robolectric: opening it from
 * the More tab, reading its Songbook, My songs and Feed tabs, singing along with timed lyrics, and
 * sending recorded clips through the UGCFileUploader service. Small helpers find a tab's page, a
 * view in a fragment, a list cell and a cell's text, and they filter the requests `api` received
 * by path. The app only asks for the upload service to start. runUploader builds that requested
 * service by hand, starts it and waits for its finish broadcast. EXPORT_FLAGS is set for one tap
 * and is also cleared in @After, so a failing test cannot leave it set.
 */
package com.norrenor.ui.fragment.karaoke

import android.app.Notification
import android.app.Service
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.model.karaoke.UGCFileUploader
import com.norrenor.network.request.karaoke.KaraokeTrackItem
import com.norrenor.ui.fragment.karaoke.feed.KaraokeFeedFragment
import com.norrenor.ui.fragment.karaoke.my_song.MySongFragment
import com.norrenor.ui.fragment.karaoke.sing.KaraokeSingFragment
import com.norrenor.ui.fragment.karaoke.songbook.SongbookFragment
import com.norrenor.ui.fragment.karaoke.tabs.KaraokeTabsFragment
import com.wonderkiln.camerakit.CameraView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The Robolectric system property that the sing test sets to "true" only while the sing screen
 * opens.
 */
private const val EXPORT_FLAGS = "robolectric.validateReceiverExportFlags"

@RunWith(RobolectricTestRunner::class)
class KaraokeTest : StandInTest() {
    /**
     * Assumes the top fragment is KaraokeTabsFragment. single() throws if no child fragment of
     * type T is attached, or if more than one is, so call this only after the tabs have created
     * their pages.
     */
    private inline fun <reified T : Fragment> tab() = (top as KaraokeTabsFragment).childFragmentManager.fragments.filterIsInstance<T>().single()
    private fun <T : View> Fragment.v(id: Int) = requireView().findViewById<T>(id)
    /**
     * The !! fails the test when position i has no bound holder, for example before the list has
     * laid out. This is why callers run idle() after the adapter fills and before reading cells.
     */
    private fun cell(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * trimEnd('/') lets "upload" match both "upload" and "upload/", so the assertions do not
     * depend on a trailing slash.
     */
    private fun calls(path: String) = api.received.filter { it.path.trimEnd('/') == path }
    /**
     * Reads EXTRA_TEXT from the last notification the service passed to startForeground. The
     * uploader shows its progress and its result there.
     */
    private fun note(s: Service) = shadowOf(s).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Before
    fun start() { startMain() }

    /**
     * Runs even when a test fails between setting and clearing the flag, so the flag cannot reach
     * later tests in the same JVM.
     */
    @After
    fun clearExportFlags() { System.clearProperty(EXPORT_FLAGS) }

    /** More -> Karaoke. */
    private fun openKaraoke() {
        // Tab 4 is More. The karaoke button lives on whichever fragment fills R.id.content once
        // that tab shows.
        tab(4)
        main.childFragmentManager.findFragmentById(R.id.content)!!.v<View>(R.id.fnKaraokeButton).performClick()
        idle()
    }

    /** Runs the upload service the app started until it broadcasts that it finished. */
    private fun runUploader(): Service {
        // Counts finish broadcasts. Comparing the count with its value before the start makes each
        // of several uploads in one test wait for its own finish, not an earlier one.
        val finished = { shadowOf(activity.application).broadcastIntents.count { it.action == UGCFileUploader.ACTION_FINISH } }
        val before = finished()
        // nextStartedService takes the intent the app passed to startService. The service is then
        // created and started with flags 0 and startId 1, so exactly one start request must be
        // waiting.
        val service = Robolectric.buildService(UGCFileUploader::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1).get()
        waitUntil { finished() > before }
        return service
    }

    private fun upload(clip: File, track: String): Service {
        UGCFileUploader.start(activity, listOf(clip), KaraokeTrackItem(id = track))
        return runUploader()
    }

    @Test
    fun songbookListsSongsWithLyricsAndSingingShowsThemInTimeRecordsAClipPerResumeAndSendUploadsAndCloses() {
        // Gives the track's mp3 URL a 20 000 ms duration in ShadowMediaPlayer. Without registered
        // media info, the shadow player cannot prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${api.url}media/karaoke501.mp3"), ShadowMediaPlayer.MediaInfo(20_000, 0))
        openKaraoke()
        val songs = tab<SongbookFragment>().v<RecyclerView>(R.id.fksbTracks)
        waitUntil { songs.adapter!!.itemCount > 0 }
        // The adapter can count items before the cells are laid out. idle() lets the list bind
        // them so cell() finds their holders.
        idle()
        assertEquals(3, songs.adapter!!.itemCount) // 504's lyrics_file is no URL
        assertEquals(listOf("Лето", "Огни", "Снег"), (0..2).map { text(cell(songs, it), R.id.cksTrackTitle) })
        System.setProperty(EXPORT_FLAGS, "true") // as Android 14 does, the sing screen's receiver must name its export
        cell(songs, 0).findViewById<View>(R.id.cksSing).performClick()
        idle()
        // Cleared at once, so only the registration made while the sing screen opens is checked.
        System.clearProperty(EXPORT_FLAGS)

        val sing = top as KaraokeSingFragment
        waitUntil { sing.v<View>(R.id.fksProgress).visibility == View.GONE } // the lyrics arrived
        sing.v<View>(R.id.fksStart).performClick()
        val lyrics = sing.v<TextView>(R.id.fksLyricsView)
        // Moves the looper clock 5 s into playback. 5.00 s falls inside the second line's span of
        // 4.50 to 8.20 s, and the clock reads 00:05. The later idle(4000) reaches about 9 s, which
        // is past 8.20, so the third line shows.
        idle(5000)
        waitUntil { lyrics.text.toString() == "Вторая строка песни" } // [00:04.50] until [00:08.20]
        assertEquals("00:05", sing.v<TextView>(R.id.fksTime).text.toString())
        idle(4000)
        waitUntil { lyrics.text.toString() == "Третья строка песни" }

        val stop = sing.v<TextView>(R.id.fksStop)
        // The first tap pauses and relabels the button "Continue". The second resumes and shows
        // "Pause" again. Each resume starts a new clip file, which is why two clips, video0 and
        // video1, are sent.
        stop.performClick()
        assertEquals("Continue", stop.text.toString())
        stop.performClick()
        assertEquals("Pause", stop.text.toString())
        // Menu item id 0 is the toolbar's Send action.
        sing.v<Toolbar>(R.id.toolbar).menu.performIdentifierAction(0, 0) // Send
        // peek reads the uploader's intent without taking it, so runUploader can still consume it
        // next.
        val intent = shadowOf(activity.application).peekNextStartedService()
        assertEquals(listOf("video0.mp4", "video1.mp4"), intent.getStringArrayListExtra("videos")!!.map { File(it).name })

        runUploader()
        waitUntil { top is KaraokeTabsFragment } // the upload's end closed the screen
        // single() requires exactly one uploaded part. Its video_id then names the one activation
        // request.
        val part = calls("upload").single()
        assertEquals("POST" to "0", part.method to part.param("part"))
        assertEquals(1, calls("video_upload_url/${part.param("video_id")}").size) // activated
    }

    @Test
    fun anUploadIsListedUnderMySongsAndItsCellPlaysItsHlsLink() {
        // The clip is uploaded for track 501 before the karaoke screen opens, so My songs has an
        // entry to list.
        upload(File(activity.cacheDir, "clip.mp4").also { CameraView(activity).captureVideo(it) }, "501")
        openKaraoke()
        val mySongs = tab<MySongFragment>()
        // MySongFragment's root view is itself the RecyclerView.
        val list = mySongs.requireView() as RecyclerView
        waitUntil { list.adapter!!.itemCount == 1 }
        idle()
        assertEquals("Мира" to "Лето", text(cell(list, 0), R.id.ckmsArtist) to text(cell(list, 0), R.id.ckmsSong))
        cell(list, 0).performClick()
        // Tapping the cell requests a playlist under media/hls/. Waiting for that request shows
        // the player began loading the link before its surface is checked.
        waitUntil { api.received.any { it.path.startsWith("media/hls/") } }
        idle(100)
        assertTrue(cell(list, 0).findViewById<FrameLayout>(R.id.ckmsSurfaceContainer).getChildAt(0) is SurfaceView)
        assertTrue(mySongs.presenter.mySongPlayer.isPlaying())
    }

    @Test
    fun feedTabShowsTheKaraokeFolderVideos() {
        openKaraoke()
        val feed = tab<KaraokeFeedFragment>().requireView() as RecyclerView
        waitUntil { feed.adapter!!.itemCount == 2 }
        // The feed asks for the first page, video_list/0, exactly once.
        assertEquals(1, calls("video_list/0").size)
    }

    @Test
    fun uploaderSendsMiBPartsReportingUpTo100PercentAndFailsCleanlyOnAnEmptyClip() {
        // 5 shl 19 = 5 × 524 288 = 2 621 440 bytes, which is 2.5 MiB. With 1 MiB parts that makes
        // parts 0, 1 and 2, the last one half full, so three upload requests are expected.
        UGCFileUploader.start(activity, listOf(File(activity.cacheDir, "big.mp4").apply { writeBytes(ByteArray(5 shl 19)) }), KaraokeTrackItem(id = "502"))
        // Starts the service the same way runUploader does, but without waiting for the finish
        // broadcast, so progress can be watched part way.
        val service = Robolectric.buildService(UGCFileUploader::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1).get()
        waitUntil { calls("upload").size == 3 } // 2.5 MiB
        synchronized(api) { waitUntil { note(service) == "прогресс 100" } } // the stand-in holds the activation until then
        waitUntil { note(service) == "Отправленно" }
        assertEquals(listOf("0", "1", "2"), calls("upload").map { it.param("part") })
        assertTrue(shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).isImmutable) // required from Android 12

        // An empty clip ends with the failure text and adds no upload request, so the count stays
        // at 3.
        val empty = upload(File(activity.cacheDir, "empty.mp4").apply { createNewFile() }, "502")
        assertEquals("Ошибка отправки", note(empty))
        assertEquals(3, calls("upload").size)
        // Clips that cannot be joined fail the same way and are kept.
        val clips = listOf("a.mp4", "b.mp4").map { File(activity.cacheDir, it).apply { createNewFile() } }
        UGCFileUploader.start(activity, clips, KaraokeTrackItem(id = "502"))
        assertEquals("Ошибка отправки", note(runUploader()))
        assertTrue(clips.all { it.exists() })
    }
}
