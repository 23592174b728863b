/*
 * Exercises the Feed tab (tab 2) against the api object. Sections are found among the feed's child
 * fragments by type and index, and list sizes come from their RecyclerView adapters. A missing
 * section or view counts as 0, so waits can poll before anything has loaded. at(minutes) formats a
 * time relative to now and is stored in api.likemeterBegin before the app or presenter asks for
 * it. The tests cover the section contents, playing a clip in the bottom box, news embeds, project
 * paging and the banner's time window.
 */
package com.norrenor.ui.fragment.feed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.fragment.feed.news.FeedNewsCellView
import com.norrenor.ui.fragment.feed.news.FeedNewsFragment
import com.norrenor.ui.fragment.feed.programs.FeedProgramsCellView
import com.norrenor.ui.fragment.feed.programs.FeedProgramsFragment
import com.norrenor.ui.fragment.feed.video.FeedVideoCellView
import com.norrenor.ui.fragment.feed.video.FeedVideoFragment
import com.norrenor.ui.fragment.news.NewsItemFragment
import com.norrenor.ui.fragment.video.items.VideoItemsFragment
import com.norrenor.youtube.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FeedTest : StandInTest() {
    private val feed get() = main.childFragmentManager.findFragmentById(R.id.content) as FeedFragment
    /**
     * getOrNull returns null while the wanted section is not attached yet, instead of throwing.
     */
    private inline fun <reified T : Fragment> section(i: Int = 0) = feed.childFragmentManager.fragments.filterIsInstance<T>().getOrNull(i)
    private fun list(f: Fragment?, id: Int) = f?.view?.findViewById<RecyclerView>(id)
    private fun count(f: Fragment?, id: Int) = list(f, id)?.adapter?.itemCount ?: 0
    /**
     * The view holder is null for positions not laid out, and !! then throws, so callers use top
     * rows or scroll first.
     */
    private fun cell(rv: RecyclerView?, i: Int) = rv!!.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * With now at 12:00:00, at(30) gives the same day at 12:30:00 in the device time zone;
     * Locale.US keeps the digits ASCII.
     */
    private fun at(minutes: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + minutes * 60_000))

    private fun openFeed() {
        startMain()
        tab(2)
    }

    @Test
    fun feedShowsEachSectionAndAClipPlaysInTheBoxUntilClosed() {
        // Set before openFeed so the first likemeter request already sees a start 30 minutes
        // ahead.
        api.likemeterBegin = at(30)
        openFeed()
        val live = { feed.view?.findViewById<TextView>(R.id.fflNowTitle)?.text?.toString() ?: "" }
        // live returns an empty string while the feed view or its title is missing, so the wait
        // keeps polling instead of throwing.
        waitUntil { count(section<FeedNewsFragment>(), R.id.ffnNews) > 0 && count(section<FeedProgramsFragment>(), R.id.ffpPrograms) > 0 && live() != "" }
        idle(100)
        // The current programme depends on the clock, so any of the six titles is accepted.
        assertTrue(live() in listOf("Ночной эфир", "Утренние хиты", "Доброе утро", "Чарт дня", "Концерт", "Вечернее шоу"))
        val clips = list(section<FeedVideoFragment>(), R.id.ffvVideos)
        assertEquals(20, count(section<FeedVideoFragment>(), R.id.ffvVideos))
        // Index 1 is the second FeedVideoFragment under the feed.
        assertEquals(5, count(section<FeedVideoFragment>(1), R.id.ffvVideos)) // video of the day
        assertTrue(texts(cell(clips, 0)).contains("Новый клип 1"))
        assertEquals(3, count(section<FeedProgramsFragment>(), R.id.ffpPrograms))
        assertTrue(texts(cell(list(section<FeedProgramsFragment>(), R.id.ffpPrograms), 0)).contains("Новые клипы"))
        val news = list(section<FeedNewsFragment>(), R.id.ffnNews)
        assertEquals(4, count(section<FeedNewsFragment>(), R.id.ffnNews))
        assertTrue(texts(cell(news, 0)).containsAll(listOf("Новость 1", "Анонс новости 1")))
        // the likemeter beginning in half an hour puts its banner above the sections
        assertTrue(feed.requireView().findViewById<ViewGroup>(R.id.ffFragmentsContainer).getChildAt(0) is ImageView)

        // a new clip's card asks video_info for its YouTube id and plays it in the bottom box
        (cell(clips, 1) as FeedVideoCellView).card.performClick()
        // The player belongs to the activity's own container, not to the feed's fragments.
        val player = (activity.supportFragmentManager.findFragmentById(R.id.youtubeFragmentContainer) as VideoFragment).player!!
        waitUntil { player.videoId == "yt9002" }
        val box = activity.findViewById<View>(com.muz_tv.app.R.id.videoBox)
        assertEquals(View.VISIBLE, box.visibility)
        assertTrue(player.isPlaying)
        activity.findViewById<View>(com.muz_tv.app.R.id.closeButton).performClick()
        idle(400)
        assertFalse(player.isPlaying)
        assertEquals(View.INVISIBLE, box.visibility)
    }

    @Test
    fun newsItemShowsItsTextWithTheEmbedsInOrder() {
        openFeed()
        waitUntil { count(section<FeedNewsFragment>(), R.id.ffnNews) > 0 }
        idle(100)
        (cell(list(section<FeedNewsFragment>(), R.id.ffnNews), 1) as FeedNewsCellView).card.performClick()
        idle()
        val item = top as NewsItemFragment
        val web = item.requireView().findViewById<WebView>(R.id.nifContent)
        waitUntil { shadowOf(web).lastLoadData != null }
        assertEquals("Новость 2", item.requireView().findViewById<TextView>(R.id.nifTitle).text.toString())
        // the text is "Фото с концерта: {image_0} А вот видео: {hd}{video_0}": the unknown {hd} is dropped
        assertEquals("Фото с концерта: <img src=\"${api.url}media/news1002_0.png\"> А вот видео: <iframe width=\"100%\" height=\"315\" " +
                "src=\"https://www.youtube.com/embed/abcDEF12345\" frameborder=\"0\" allowfullscreen></iframe>", shadowOf(web).lastLoadData.data)
    }

    @Test
    fun projectOpensItsGridPagesOnAndARowPlaysInTheBox() {
        openFeed()
        waitUntil { count(section<FeedProgramsFragment>(), R.id.ffpPrograms) > 0 }
        idle(100)
        (cell(list(section<FeedProgramsFragment>(), R.id.ffpPrograms), 0) as FeedProgramsCellView).avatar.performClick()
        idle()
        val grid = list(top as VideoItemsFragment, R.id.fviRecycler)!!
        assertEquals("Новые клипы", top!!.requireView().findViewById<TextView>(R.id.fviTitle).text.toString())
        waitUntil { count(top, R.id.fviRecycler) >= 20 }
        grid.scrollToPosition(19)
        // Scrolling to row 19 makes the grid load the next page, taking it from 20 to 25 rows.
        waitUntil { count(top, R.id.fviRecycler) == 25 }
        grid.scrollToPosition(24)
        // Scrolling to the last row and idling gives any further page request time to show up
        // before the page list is checked.
        idle(500)
        // (the feed's new clips asked for page 1 first) page 2 held 5 of 20, so no page 3 is asked for
        assertEquals(listOf("1", "1", "2"), api.received.filter { it.path == "video_list/963/" }.map { it.param("page") })
        assertEquals(25, api.received.count { it.path.startsWith("video_info/90") })
        cell(grid, 24).performClick()
        idle()
        val player = (activity.supportFragmentManager.findFragmentById(R.id.youtubeFragmentContainer) as VideoFragment).player!!
        assertEquals("yt9025", player.videoId)
        assertTrue(player.isPlaying)
    }

    /** The banner shows only when today's likemeter begins after now and less than an hour from now. */
    @Test
    fun likemeterBannerShowsOnlyWhenTheStartIsWithinTheComingHour() {
        // The cases cover 30 min ahead (shown), 30 min past, 90 min ahead, and tomorrow at
        // 24×60+30 = 1470 min; only the first lies after now and within the hour.
        mapOf(30L to true, -30L to false, 90L to false, 24 * 60L + 30 to false).forEach { (minutes, shown) ->
            api.likemeterBegin = at(minutes)
            var banner = false
            var done = false
            // The presenter is attached to a bare FeedView with no UI, so only the two callbacks
            // are observed; setVideos marks the load as finished.
            FeedPresenter().attachView(object : FeedView {
                override fun setVideos(videos: List<Video>?, videosOfTheDay: List<Video>?) { done = true }
                override fun showLikemeter() { banner = true }
            })
            // the likemeter request goes out before the two sequential video_list ones
            waitUntil { done }
            val end = System.currentTimeMillis() + 200
            // After setVideos, the test waits 200 ms more, so a late showLikemeter still counts
            // before the assertion.
            waitUntil { System.currentTimeMillis() > end }
            // The message names the offset, so a failure shows which case broke.
            assertEquals("begin in $minutes min", shown, banner)
        }
    }
}
