package com.norrenor

import com.norrenor.application.MuzModule
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowLooper
import standin.api.ApiStandIn

/**
 * Runs the app against the API stand-in: it starts on a free local port and the app's endpoint
 * setting points at it.
 */
abstract class StandInTest {
    protected lateinit var api: ApiStandIn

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
}
