/*
 * Tests radio playback on the radio tab's RadioFragment, in the feed's radio carousel and in the
 * main screen's mini panel. The media URLs of tracks 201 to 206 are registered with
 * ShadowMediaPlayer as 3 s long, so ticks, completion and errors happen as idle(ms) advances the
 * looper clock. Tests read track texts and the drawable resource behind each play button to tell
 * which track is on and whether play or pause is shown. Views of the main fragment are reached
 * through kotlinx synthetic accessors.
 */
package com.norrenor.ui.fragment.radio

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.ui.adapter.FeedRadioAdapter
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.feed.radio.FeedRadioFragment
import com.norrenor.utils.formatTime
import com.norrenor.youtube.VideoFragment
import kotlinx.android.synthetic.main.fragment_feed_radio.view.*
import kotlinx.android.synthetic.main.fragment_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.renritec.rutubeplayer.ui.view.playback.PlaybackView

@RunWith(RobolectricTestRunner::class)
class RadioTest : StandInTest() {
    /**
     * The cast is valid only while the radio screen is on top.
     */
    private val radio get() = top as RadioFragment
    /**
     * Null until the feed's radio fragment is attached and has a view, which is why the waits use
     * ?. on it.
     */
    private val feedCarousel get() = (main.childFragmentManager.findFragmentById(R.id.content) as FeedFragment)
            .childFragmentManager.fragments.filterIsInstance<FeedRadioFragment>().firstOrNull()?.view?.ffRadioTracks

    /** Each track of the stand-in's playlist plays 3 s on the host's MediaPlayer. */
    private fun start() {
        (201..206).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${api.url}media/track$it.mp3"), ShadowMediaPlayer.MediaInfo(3000, 0)) }
        // Media info is registered before startMain, so the first prepare finds a duration for
        // each track.
        startMain()
    }
    /**
     * Idles after each click so the screen is updated before the next assertion.
     */
    private fun tap(id: Int) = radio.requireView().findViewById<View>(id).performClick().also { idle() }
    private fun text(id: Int) = radio.requireView().findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId gives the resource a drawable came from, which is compared with R.drawable
     * ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    private fun radioIcon() = icon(radio.requireView().findViewById(R.id.frPlayTrackButton))

    @Test
    fun radioScreenPlaysFirstTrackAndMovesOnNextPreviousAndCompletion() {
        start()
        tab(1)
        waitUntil { text(R.id.frTrackName) == "Ночной город" }
        idle(2000)
        assertEquals("Группа Север", text(R.id.frStarName))
        assertEquals("Мира • Лето", text(R.id.frNextTrackText))
        assertEquals(R.drawable.ic_pause_track, radioIcon())
        // the one-second ticks show the played time and its share of the 3 s track
        val progress = radio.requireView().findViewById<PlaybackView>(R.id.frProgress).progress
        // Progress is the played share of 3000 ms. About two seconds in it is near 2000 / 3000 ≈
        // 0.67, and the range allows for where the one-second ticks fell.
        assertTrue(progress in 0.3f..0.7f)
        // The time label must match progress × 3000 ms. For example, 0.667 × 3000 gives 2001 ms,
        // which is then formatted.
        assertEquals((progress * 3000).toLong().formatTime(), text(R.id.frTime))

        tap(R.id.frNextTrackButton)
        assertEquals("Лето", text(R.id.frTrackName))
        assertEquals("Дуэт Волна • Огни", text(R.id.frNextTrackText))
        tap(R.id.frPreviousTrackButton)
        assertEquals("Ночной город", text(R.id.frTrackName))
        // Going back from the first track wraps to the last one.
        tap(R.id.frPreviousTrackButton)
        assertEquals("Снег", text(R.id.frTrackName))
        // 3500 ms is longer than the 3000 ms track, so completion moves playback on and wraps to
        // the first track.
        idle(3500)
        assertEquals("Ночной город", text(R.id.frTrackName)) // the last track completed
        assertEquals(R.drawable.ic_pause_track, radioIcon())
    }

    @Test
    fun aStreamErrorStopsTheTrackAndPlayStartsItAgain() {
        start()
        // Replaces track 201's entry with one that raises MEDIA_ERROR_UNKNOWN at 1000 ms. It is
        // registered after start() so it overrides the plain entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${api.url}media/track201.mp3"),
            ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) })
        tab(1)
        waitUntil { text(R.id.frTrackName) == "Ночной город" }
        idle(2000)
        // After the error, the play icon shows, meaning the track stopped.
        assertEquals(R.drawable.ic_play_track, radioIcon())
        // the stream is back; the error does not come again at the saved position
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${api.url}media/track201.mp3"), ShadowMediaPlayer.MediaInfo(3000, 0))
        tap(R.id.frPlayTrackButton)
        assertEquals(R.drawable.ic_pause_track, radioIcon())
    }

    @Test
    fun feedCarouselStartsRadioPausingTheVideoBoxAndMiniPanelPauseShowsOnRadioScreen() {
        start()
        // A YouTube video is opened and playing before the radio starts, so the pause can be
        // checked.
        activity.openVideo("yt1")
        val video = (activity.supportFragmentManager.findFragmentById(R.id.youtubeFragmentContainer) as VideoFragment).player!!
        assertTrue(video.isPlaying)
        tab(2)
        waitUntil { feedCarousel?.adapter?.itemCount == 6 }
        idle()
        (feedCarousel!!.findViewHolderForAdapterPosition(0) as FeedRadioAdapter.ViewHolder).view.findViewById<View>(R.id.cfrPlayBtn).performClick()
        idle()
        // Starting the radio paused the video and showed the mini panel with the first track and
        // its pause icon.
        assertFalse(video.isPlaying)
        assertEquals(View.VISIBLE, main.atRadioMini.visibility)
        assertEquals("Ночной город", main.atTrackName.text.toString())
        assertEquals(R.drawable.ic_pause_track_mini, icon(main.atPlayTrack))

        // Pauses from the mini panel, then opens the radio screen, which must show the same paused
        // state.
        main.atPlayTrack.performClick()
        main.atRadioPanel.performClick()
        idle()
        assertEquals("Ночной город", text(R.id.frTrackName))
        assertEquals(R.drawable.ic_play_track, radioIcon())
        assertEquals(R.drawable.ic_play_mini, icon(main.atPlayTrack))
    }

    @Test
    fun reloadAfterTheFeedsPrefetchReplacesTheTracksInsteadOfAppending() {
        start()
        tab(2)
        waitUntil { feedCarousel?.adapter?.itemCount == 6 }
        // Track 202 is removed only after the feed has fetched six tracks, so opening the radio
        // tab must reload.
        api.dropRadioTrack("202")
        tab(1)
        waitUntil { text(R.id.frTrackName) == "Ночной город" }
        // Five pages, not 6 + 5 = 11, shows that the reload replaced the earlier tracks.
        assertEquals(5, radio.requireView().findViewById<com.tmall.ultraviewpager.UltraViewPager>(R.id.ffUltraViewPager).adapter!!.count)
        // With 202 dropped, the next track text changes from "Мира • Лето" in the first test to
        // "Дуэт Волна • Огни".
        assertEquals("Дуэт Волна • Огни", text(R.id.frNextTrackText))
        tap(R.id.frNextTrackButton)
        assertEquals("Огни", text(R.id.frTrackName))
        // The carousel also now holds five tracks, not six.
        assertEquals(5, feedCarousel!!.adapter!!.itemCount)
    }
}
