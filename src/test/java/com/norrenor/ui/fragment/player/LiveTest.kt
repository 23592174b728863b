/*
 * Tests the live stream screen (VideoFragment), opened from the feed's live card and from the More
 * tab's live button. The YouTube player's WebView bridge is driven by hand, and the test checks
 * the stream it loads. The likemeter list of clip cards is then read and voted on, and the tests
 * check the vote requests and the dialogs that answer them. The second test replaces RxJava's
 * computation scheduler and the default time zone, and restores both in finally.
 */
package com.norrenor.ui.fragment.player

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.feed.live.FeedLiveFragment
import com.norrenor.ui.fragment.player.adapter.LikemeterItem
import com.norrenor.ui.view.ImageToggle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveTest : StandInTest() {
    /**
     * The cast is valid only after the live screen is on top.
     */
    private val live get() = top as VideoFragment
    private val list get() = live.requireView().findViewById<RecyclerView>(R.id.list)
    /**
     * Reads the title of the most recent AlertDialog through the appcompat alertTitle view.
     */
    private fun dialogTitle() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Depth-first search that returns v when it is a WebView, otherwise the first WebView found
     * among its descendants, or null if there is none.
     */
    private fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun vote(card: Int, button: Int) {
        // The request count and the dialog on screen are taken before the tap. The wait can then
        // tell a new request, and a newly shown dialog by identity, from earlier ones.
        val n = api.received.size
        val shown = ShadowDialog.getLatestDialog()
        // lays the list out tall enough to show all three cards
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY))
        // A RecyclerView only creates children for rows that fit. A 1080 × 5000 layout fits all
        // three cards, so getChildAt(card) reaches each of them.
        list.layout(0, 0, 1080, 5000)
        list.getChildAt(card).findViewById<View>(button).performClick()
        waitUntil { api.received.size > n && ShadowDialog.getLatestDialog() !== shown }
    }

    /** The device's ANDROID_ID is the voter's uuid. */
    private fun start() {
        startMain()
        // This value comes back as the uuid parameter of every vote.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @Test
    fun feedCardOpensLiveWithProgrammeTitleStreamAndLikemeterAndVotesUntilTheLimit() {
        start()
        tab(2)
        val feed = main.childFragmentManager.findFragmentById(R.id.content) as FeedFragment
        val liveCard = { feed.childFragmentManager.fragments.filterIsInstance<FeedLiveFragment>().firstOrNull()?.view }
        // Waits for both the card's on-air title and the presenter's live stream title, so the
        // card has both the programme and the stream when it is tapped.
        waitUntil { liveCard()?.findViewById<TextView>(R.id.fflNowTitle)?.text?.isNotEmpty() == true && main.presenter.getLiveStreamVideo().title != null }
        val card = liveCard()!!
        card.findViewById<View>(R.id.fflCard).performClick()
        idle()
        // the title is the programme the feed card shows on air
        assertEquals(card.findViewById<TextView>(R.id.fflNowTitle).text, live.requireView().findViewById<TextView>(R.id.fvTitle).text)

        // the system reports the network (the player view waits for it), then the player page reports it is ready
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        val web = webView(live.requireView().findViewById(R.id.youtubePlayerView))!!
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // Sends the IFrame API ready and player ready callbacks that the page would send. The two
        // idle() calls run the tasks these callbacks post, after which the player loads stream
        // live-777 from 0.0 s.
        bridge.sendYouTubeIFrameAPIReady(); bridge.sendReady(); idle(); idle()
        assertEquals("javascript:loadVideo('live-777', 0.0)", shadowOf(web).lastLoadedUrl)

        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        // The FlexibleAdapter holds LikemeterItem wrappers, and their item is the clip card.
        val items = (0 until 3).map { (list.adapter as FlexibleAdapter<*>).getItem(it) as LikemeterItem }
        assertEquals(listOf("601", "602", "603"), items.map { it.item.id })
        // The first card has four emoji entries, with shares of 60, 30, 10 and 0 percent.
        assertEquals(listOf(60, 30, 10, 0), items[0].item.clipCardEmojis!!.map { it.percents })

        // voteGood is sent as emoji_id 3. The second test shows voteNeutral sent as 2.
        vote(0, R.id.voteGood)
        val call = api.received.last { it.path.endsWith("vote/") }
        assertEquals("mobile/likemeter/current_day_clips_emojis/vote/", call.path)
        assertEquals(listOf("601", "3", "device-1"), listOf("clip_card_id", "emoji_id", "uuid").map { call.param(it) })
        assertEquals("Спасибо за эмоцию", dialogTitle())
        vote(1, R.id.voteBad)
        vote(2, R.id.voteNeutral)
        // This is the fourth vote, and the second on card 0, so the answer is the too-many-votes
        // dialog instead of thanks.
        vote(0, R.id.voteBad)
        assertEquals("Слишком много голосов", dialogTitle())
        // confirming shows the clip's stored vote, with voting on it closed
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val first = list.getChildAt(0)
        // Card 0's bad toggle ends checked and disabled.
        assertEquals(listOf(true, false), listOf(first.findViewById<ImageToggle>(R.id.voteBad).isChecked, first.findViewById<View>(R.id.voteBad).isEnabled))
    }

    @Test
    fun moreLiveInMoscowPollsTheCurrentClipEveryTenSecondsAndVotesOnIt() {
        val zone = TimeZone.getDefault()
        val time = TestScheduler()
        // Every request for the computation scheduler now returns `time`, so the poll's delay
        // fires only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // The test runs with Moscow as the default zone. The previous zone saved above is restored
        // in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        try {
            start()
            tab(4)
            waitUntil { main.presenter.getLiveStreamVideo().title != null }
            main.childFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<View>(R.id.fnLiveButton).performClick()
            idle()
            // This route shows a single current clip card, not the three from the feed.
            waitUntil { list.adapter?.itemCount == 1 }
            assertEquals("601", ((list.adapter as FlexibleAdapter<*>).getItem(0) as LikemeterItem).item.id)
            val polls = { api.received.count { it.path == "mobile/likemeter/current_clip_emojis/" } }
            // Exactly one poll has been made before any virtual time passes.
            assertEquals(1, polls())
            // The poll's delay keeps the test scheduler it took; later requests get their timeout
            // (Long.MAX_VALUE ms) on the real one, as on the test scheduler it would wrap round and fire at once.
            RxJavaPlugins.setComputationSchedulerHandler(null)
            // Ten virtual seconds trigger exactly one more poll.
            time.advanceTimeBy(10, TimeUnit.SECONDS)
            waitUntil { polls() == 2 }

            vote(0, R.id.voteNeutral)
            assertEquals(listOf("mobile/likemeter/current_clip_emojis/vote/", "2"), api.received.last { it.path.endsWith("vote/") }.let { listOf(it.path, it.param("emoji_id")) })
        } finally {
            TimeZone.setDefault(zone)
            // reset() removes every RxJava hook, including the scheduler handler set above.
            RxJavaPlugins.reset()
        }
    }
}
