package com.norrenor.ui.fragment.player.sdk

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.ui.view.playercontrols.SimplePlayerControlsView

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    /** The player library's entry point: injected, its layout and controls layout inflated, started. */
    @Test
    fun playerFragmentStartsInAnActivity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        assertTrue(fragment.isResumed)
        assertNotNull(fragment.playersManager)
        val controls = fragment.requireView().findViewById<SimplePlayerControlsView>(R.id.amPlayerConstols)
        assertNotNull(controls.findViewById(R.id.pclPlayPause))
    }
}
