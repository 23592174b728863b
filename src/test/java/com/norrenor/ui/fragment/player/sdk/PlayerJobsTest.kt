/*
 * Tests PlayerFragment and the player library behind it against a VideoStandIn server, which
 * records each request it receives. Each test starts a new server and points the library's API
 * address and watch-time pixel at it through two system properties. play() hosts a new
 * PlayerFragment in its own bare FragmentActivity and loads a video id. waitUntil advances the
 * main looper and also sleeps in real time, because network work runs on other threads. Tests
 * check the recorded request paths and query parameters, then on-screen texts and dialogs.
 */
package com.norrenor.ui.fragment.player.sdk

import android.app.AlertDialog
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norrenor.model.players.RenritecStateListeners
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeapi.network.request.options.RtOptionsAdvert
import ru.renritec.rutubeapi.network.vast.VastRequest
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeapi.network.vast.exception.VastWrapperLimitExcceed
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.helper.formatTimeForPlayer
import ru.renritec.rutubeplayer.model.RtQualitiesInfo
import ru.renritec.rutubeplayer.model.RtVideoQuality
import ru.renritec.rutubeplayer.model.ads.parseRtAd
import ru.renritec.rutubeplayer.player.stats.RtStatsManager
import ru.renritec.rutubeplayer.source.RtHlsManifestWrapper
import ru.renritec.rutubeplayer.ui.fragment.RtPlayerFragment
import ru.renritec.rutubeplayer.ui.view.playercontrols.SimplePlayerControlsView
import standin.video.VideoStandIn

/** The player library's jobs through PlayerFragment, against the video API's stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    private lateinit var video: VideoStandIn

    @Before fun startVideo() {
        video = VideoStandIn().start()
        // Both properties are cleared in @After so they do not reach other tests. The {{trackid}}
        // placeholder is kept in the template as written.
        System.setProperty(RtPlayerFragment.API_URL_PROPERTY, video.apiUrl)
        System.setProperty(RtStatsManager.WATCHTIME_PIXEL_PROPERTY, "${video.url}pixel/watchtime?trackid={{trackid}}")
    }

    @After fun stopVideo() {
        System.clearProperty(RtPlayerFragment.API_URL_PROPERTY)
        System.clearProperty(RtStatsManager.WATCHTIME_PIXEL_PROPERTY)
        // Stops the server only after the properties that point at it are cleared.
        video.shutdown()
    }

    private fun play(id: String): PlayerFragment {
        // Each call builds its own activity, so a test can play several videos side by side.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerFragment()
        // commitNow attaches the fragment synchronously, so its view exists before loadVideo
        // starts at position 0.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.loadVideo(id, 0f)
        return fragment
    }

    /** Runs the main looper and the clock the players keep until [done] holds; fails after 15 s. */
    private fun waitUntil(done: () -> Boolean) {
        // The 15 s deadline is wall-clock time. Each turn runs 20 ms of looper time and sleeps 5
        // ms so background threads can progress. A timeout message lists every request received.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; received ${video.received}" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    private fun PlayerFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun playsVideoAfterPrerollFetchedThroughWrapper() {
        val fragment = play("ads")
        waitUntil { video.paths("hls/ads/master.m3u8").isNotEmpty() }
        // Once the master playlist is requested, the only API calls were options and trackinfo for
        // "ads". They are sorted because their order is not asserted.
        assertEquals(listOf("api/play/options/ads", "api/play/trackinfo/ads/"), video.paths("api/").sorted())

        // preroll1's VAST: its URL macros filled from trackinfo and the player, then the wrapper's inline ad
        waitUntil { video.paths("pixel/start").isNotEmpty() }
        val vast = video.received.filter { it.encodedPath().startsWith("/vast/") }
        // The wrapper's VAST is fetched first, then the inline ad it points to.
        assertEquals(listOf("/vast/wrapper", "/vast/inline"), vast.map { it.encodedPath() })
        assertEquals(listOf("ads", "ffffffff-525f-4a19-b432-111111111111", "0", ""),
            listOf("eid1", "cid", "pos", "x").map { vast[0].queryParameter(it) })
        assertTrue(video.paths("pixel/impression").isNotEmpty() && video.paths("media/ad.mp4").isNotEmpty())

        // the skip control counts down from the VAST's skip time, then offers the skip
        val seen = LinkedHashSet<String>()
        // Records each label the skip button shows until it reads "Skip". LinkedHashSet keeps
        // first-seen order and drops the many repeats from polling.
        waitUntil { seen.add(fragment.text(R.id.palSkipBtn)); fragment.text(R.id.palSkipBtn) == "Skip" }
        assertTrue(seen.toString(), seen.containsAll(listOf("Skip in 3", "Skip in 2", "Skip in 1")))
        fragment.requireView().findViewById<TextView>(R.id.palSkipBtn).performClick()
        waitUntil { video.paths("pixel/close").isNotEmpty() }

        // the options' limit of one preroll keeps preroll2 unrequested; stat pixels and log lines arrived
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Passes only if no recorded request carries a second or midroll query parameter.
        assertTrue(video.received.none { it.queryParameter("second") != null || it.queryParameter("midroll") != null })
        assertTrue(video.paths("stat/load").isNotEmpty() && video.paths("stat/adstart").isNotEmpty())
        assertTrue(video.paths("dbg/player_stat").isNotEmpty())
    }

    @Test
    fun ageGateBlockedMessageAndLiveStream() {
        val adult = play("adult")
        waitUntil { adult.text(R.id.pelDescription) == "This video is for viewers aged 18 and over" }
        assertEquals("I am 18", adult.text(R.id.pelButton))
        // No HLS request is made while the age gate is shown. The tap below is what requests the
        // adult playlist.
        assertTrue(video.paths("hls/").isEmpty())
        adult.requireView().findViewById<TextView>(R.id.pelButton).performClick()
        waitUntil { video.paths("hls/adult/master.m3u8").isNotEmpty() }

        val blocked = play("blocked")
        waitUntil { blocked.text(R.id.pelDescription) == "Not available in your region" }
        assertEquals("Why?", blocked.text(R.id.pelLink))
        blocked.requireView().findViewById<TextView>(R.id.pelLink).performClick()
        // The link starts an activity for the server's why/blocked URL.
        assertEquals("${video.url}why/blocked", shadowOf(blocked.requireActivity().application).nextStartedActivity.dataString)

        // a live stream plays from the options' first live HLS; "plain" has an empty live list beside its stream
        play("live")
        val plain = play("plain")
        // the player library's entry point: injected, its layout and controls layout inflated, started
        assertTrue(plain.isResumed)
        assertNotNull(plain.playersManager)
        assertNotNull(plain.requireView().findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols).findViewById(R.id.pclPlayPause))
        // Both fragments stay attached, so the live and plain media playlists are both requested.
        waitUntil { video.paths("hls/live/v.m3u8").isNotEmpty() && video.paths("hls/plain/v.m3u8").isNotEmpty() }

        // the player's play/pause reaches the app's players manager
        val calls = ArrayList<String>()
        // Replaces the players manager's listeners so that play and pause calls are recorded in
        // order.
        plain.playersManager.renritecListeners = object : RenritecStateListeners {
            override fun onRenritecPlay() { calls.add("play") }
            override fun onRenritecPause() { calls.add("pause") }
            override fun onRenritecClosed() {}
        }
        // The video is playing, so the first tap pauses it and the second plays it again.
        repeat(2) { plain.requireView().findViewById<android.view.View>(R.id.pclPlayPause).performClick() }
        assertEquals(listOf("pause", "play"), calls)
    }

    @Test
    fun adRulesAndLabels() {
        // ad type and index from the options' names; midrolls before the first second and unknown kinds are dropped
        fun ad(name: String, start: Float? = null) = parseRtAd("u", RtOptionsAdvert(name, "u", start, 2, null, null, null, null, null))
        // "prerollblock" has no number, so its index is -1. "midroll2" starting at 30 s gets
        // MIDROLL with index 2.
        assertEquals(RtAdType.PREROLL to -1, ad("prerollblock")!!.let { it.type to it.index })
        assertEquals(RtAdType.MIDROLL to 2, ad("midroll2", 30f)!!.let { it.type to it.index })
        assertEquals(2, ad("pausebanner")!!.maxAdShowCount)
        // Because of ?:, this passes only if both the midroll at 0 s and the "overlay" kind are
        // dropped.
        assertNull(ad("midroll", 0f) ?: ad("overlay"))

        // a chain of five wrappers is followed to its inline ad; a sixth wrapper is over the limit
        val requester = VastRequester(RtNetworkExecutor(org.robolectric.RuntimeEnvironment.getApplication(), Endpoint("x"), false, null))
        val results = ArrayList<Pair<Int, Exception?>>()
        // Chains of 5 and 6 wrappers are requested at once, each with a 10 000 ms timeout. Results
        // can arrive in either order, so they are told apart by whether an exception is set.
        for (hops in listOf(5, 6)) requester.loadAd(VastRequest("${video.url}vast/wrapper?hops=$hops"), object : VastRequester.VastReqListener {
            override fun onVastLoaded(responses: List<ru.renritec.rutubeapi.network.vast.VastResponse>, stats: VastRequester.VastReqStats) {
                results.add(responses.size to stats.exception)
            }
        }, 10_000)
        waitUntil { results.size == 2 }
        // Five hops resolve to six responses: five wrappers plus the inline ad.
        assertEquals(6 to null, results.first { it.second == null })
        assertTrue(results.first { it.second != null }.second is VastWrapperLimitExcceed)

        // quality labels take the height from the variant URL; a live lag shows with its minus
        val master = HlsPlaylistParser().parse(android.net.Uri.parse("${video.url}hls/plain/master.m3u8"),
            URL("${video.url}hls/plain/master.m3u8").openStream()) as HlsMasterPlaylist
        val wrapper = RtHlsManifestWrapper().apply {
            // HlsManifest's constructor is not public. Reflection builds one from the parsed
            // master with no media playlist, so the wrapper can name qualities from the variant
            // URLs.
            onManifestUpdated(HlsManifest::class.java.getDeclaredConstructor(HlsMasterPlaylist::class.java, HlsMediaPlaylist::class.java)
                .apply { isAccessible = true }.newInstance(master, null))
        }
        val fragment = play("plain")
        // The qualities are AUTO, then variant 1 at 2 560 000 and variant 0 at 819 200. -1 is
        // passed as the second argument of RtQualitiesInfo.
        fragment.showQualitiesPicker(RtQualitiesInfo(listOf(RtVideoQuality.AUTO,
            RtVideoQuality(2_560_000, wrapper.getQualityOf(1), 1, false), RtVideoQuality(819_200, wrapper.getQualityOf(0), 0, false)), -1), "plain")
        val list = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
        // The expected 2500 and 800 are the two bitrates divided by 1024: 2 560 000 / 1024 = 2500
        // and 819 200 / 1024 = 800. The heights 720p and 360p come from the variant URLs.
        assertEquals(listOf("Auto", "2500 KB/s, 720p", "800 KB/s, 360p"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // A negative time of -12 000 ms formats with a leading minus as "- 00:12".
        assertEquals("- 00:12", formatTimeForPlayer(-12_000))
    }
}
