package com.norrenor.ui.activity.main

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.norrenor.StandInTest
import com.norrenor.network.request.tvguide.RtTvGuideRequest
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RetryBarTest : StandInTest() {

    /** The device's network goes away or comes back: the stand-in drops connections meanwhile, and
     *  the connectivity broadcast carries the network's state as the executor's receiver reads it. */
    private fun network(up: Boolean) {
        api.offline = !up
        val state = if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state)
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(info)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info))
    }

    @Test
    fun parkedRequestsShowTheBarUntilTheyAreSentAgainAndSucceed() {
        network(false)
        startMain()
        fun bar(shown: Boolean) = waitUntil {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)   // the bar slides for 250 ms
            (activity.atNetworkError.translationY == 0f) == shown
        }
        bar(shown = true)                        // the charts request found no network and is parked
        network(true)
        bar(shown = false)
        waitUntil { api.received.any { it.path == "chart" } }

        api.offline = true                       // connected, but the server can't be reached
        val weekLater = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7) // a date no other request asks
        activity.presenter.networkExecutor.execute(RtTvGuideRequest(activity.presenter.endpoint, weekLater), null)
        bar(shown = true)
        api.offline = false
        activity.atNeterrButton.performClick()
        bar(shown = false)
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(weekLater))
        waitUntil { api.received.any { it.path == "tvguide" && it.param("date") == date } }
    }
}
