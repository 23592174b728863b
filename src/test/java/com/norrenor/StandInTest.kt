package com.norrenor

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norrenor.application.MuzModule
import com.norrenor.ui.activity.main.MainActivity
import com.norrenor.ui.fragment.main.MainFragment
import kotlinx.android.synthetic.main.fragment_main.*
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.api.ApiStandIn
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Runs the app against the API stand-in: it starts on a free local port and the app's endpoint
 * setting points at it.
 */
abstract class StandInTest {
    protected lateinit var api: ApiStandIn
    /** The app's main screen, once [startMain] started it. */
    protected lateinit var activity: MainActivity
    protected val main get() = activity.supportFragmentManager.findFragmentById(com.muz_tv.app.R.id.mainFragmentContainer) as MainFragment
    /** The screen opened over the tabs, if any. */
    protected val top: Fragment? get() = main.childFragmentManager.findFragmentById(R.id.topFragments)

    @Before
    fun startApi() {
        api = ApiStandIn().start()
        System.setProperty(MuzModule.API_URL_PROPERTY, api.url)
    }

    @After
    fun stopApi() {
        System.clearProperty(MuzModule.API_URL_PROPERTY)
        api.shutdown()
    }

    /** Runs the main looper, where answers arrive, until [done] holds; fails after ten seconds. */
    protected fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Starts MainActivity (a new one at each call) and keeps it as [activity]. */
    protected fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity = it }

    /** Runs the main looper's due tasks, [ms] ahead. */
    protected fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)

    /** Taps tab [i] of the main screen (Charts, Radio, Feed, TV, More). */
    protected fun tab(i: Int) = main.atTabsCont.getChildAt(i).performClick().also { idle() }

    /** Signs in by e-mail on the sign-in screen on top. */
    protected fun signIn(email: String, password: String) {
        val auth = top!!.requireView()
        auth.findViewById<EditText>(R.id.inputLogin).setText(email)
        auth.findViewById<EditText>(R.id.inputPassword).setText(password)
        auth.findViewById<View>(R.id.signInBtn).performClick()
        idle()
    }

    /** The texts of [v] and of the views within it. */
    protected fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }
}
