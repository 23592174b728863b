/*
 * Runs one Robolectric test class from a plain main method and exits with its outcome. main sets a
 * Robolectric property, hands PlayerExample to JUnitCore, prints each failure's trace and exits
 * with 0 or 1. The test starts VideoStandIn and publishes its URLs as system properties before any
 * PlayerFragment exists. It then plays three videos one after another, each in a fresh activity.
 * Every wait goes through until, which drives the main looper, so show reaches the screens in the
 * order its steps are written.
 */
package com.norrenor.start

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norrenor.ui.fragment.player.sdk.PlayerFragment
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.player.stats.RtStatsManager
import ru.renritec.rutubeplayer.ui.fragment.RtPlayerFragment
import standin.video.VideoStandIn

/**
 * The player example: hosts PlayerFragment in an activity (Robolectric), plays the stand-in's video
 * with a preroll, then an age-restricted and a blocked one, and prints what the screen shows and
 * what reached the video API's stand-in. Run: `mvn -q test-compile exec:exec -Dstart.main=com.norrenor.start.PlayerStart`.
 */
object PlayerStart {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before runClasses so the RobolectricTestRunner that JUnitCore builds sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(PlayerExample::class.java)
        result.failures.forEach { println(it.trace) }
        // The exit code is 0 only when no test failed, so a caller can check the run by its
        // status.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class PlayerExample {
    private val video = VideoStandIn()

    @Test
    fun show() {
        video.start()
        System.setProperty(RtPlayerFragment.API_URL_PROPERTY, video.apiUrl)
        // Only ${video.url} is interpolated; {{trackid}} stays in the template literally for the
        // stats code to fill.
        System.setProperty(RtStatsManager.WATCHTIME_PIXEL_PROPERTY, "${video.url}pixel/watchtime?trackid={{trackid}}")
        println("video API stand-in at ${video.apiUrl}")
        val ads = play("ads")
        until { ads.text(R.id.palSkipBtn).startsWith("Skip in") }
        var skip = ""
        // skip holds the last printed value, so each distinct countdown text is printed once until
        // it reads "Skip".
        until { ads.text(R.id.palSkipBtn).let { if (it != skip) println("skip control: $it"); skip = it; it == "Skip" } }
        ads.requireView().findViewById<TextView>(R.id.palSkipBtn).performClick()
        // A request whose path contains pixel/close shows that the skip click reached the network.
        until { video.paths("pixel/close").isNotEmpty() }
        val adult = play("adult")
        until { adult.text(R.id.pelDescription).isNotEmpty() }
        println("adult: ${adult.text(R.id.pelDescription)} [${adult.text(R.id.pelButton)}]")
        adult.requireView().findViewById<TextView>(R.id.pelButton).performClick()
        until { video.paths("hls/adult/").isNotEmpty() }
        val blocked = play("blocked")
        until { blocked.text(R.id.pelDescription).isNotEmpty() }
        println("blocked: ${blocked.text(R.id.pelDescription)} [${blocked.text(R.id.pelLink)}]")
        println("the stand-in received:")
        // A request without a query prints its path alone, because the null query maps to an empty
        // string.
        video.received.forEach { println("  ${it.encodedPath()}${it.encodedQuery()?.let { q -> "?$q" } ?: ""}") }
        video.shutdown()
    }

    private fun play(id: String) = PlayerFragment().also {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its view exists before loadVideo and
        // before text() calls requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        it.loadVideo(id, 0f)
    }

    private fun PlayerFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** Runs the main looper and the players' clock until [done] holds (at most 15 s). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 20 ms and sleeps 5 ms of real time. A 5 s
            // countdown needs about 250 passes. Reaching the 15 s limit does not fail the test;
            // the next step simply sees whatever state was reached.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }
}
