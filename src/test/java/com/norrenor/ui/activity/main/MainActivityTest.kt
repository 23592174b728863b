/*
 * Checks MainActivity's bottom tabs through its MainFragment. The test reads each tab's label from
 * the second child of that tab's ViewGroup. It then taps tabs 0, 2 and 4 and checks which fragment
 * type sits in MainFragment's child content container after each tap.
 */
package com.norrenor.ui.activity.main

import android.view.ViewGroup
import android.widget.TextView
import com.norrenor.R
import com.norrenor.ui.fragment.chart.ChartFragment
import com.norrenor.ui.fragment.feed.FeedFragment
import com.norrenor.ui.fragment.main.MainFragment
import com.norrenor.ui.fragment.navigation.NavigationFragment
import kotlinx.android.synthetic.main.fragment_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithFiveTabsAndOpensChartsFeedAndMore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = activity.supportFragmentManager.findFragmentById(com.muz_tv.app.R.id.mainFragmentContainer) as MainFragment
        val tabs = main.atTabsCont
        // Each tab must be a ViewGroup whose child 1 is the TextView label; any other layout makes
        // a cast throw.
        val labels = (0 until tabs.childCount).map { ((tabs.getChildAt(it) as ViewGroup).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf("Charts", "Radio", "Feed", "TV", "More"), labels)

        fun tap(index: Int) {
            tabs.getChildAt(index).performClick()
            // Idling runs the fragment transaction the click posted, so the next findFragmentById
            // sees the new fragment.
            ShadowLooper.idleMainLooper()
        }
        tap(0)
        assertTrue(main.childFragmentManager.findFragmentById(R.id.content) is ChartFragment)
        tap(2)
        assertTrue(main.childFragmentManager.findFragmentById(R.id.content) is FeedFragment)
        tap(4)
        assertTrue(main.childFragmentManager.findFragmentById(R.id.content) is NavigationFragment)
    }
}
