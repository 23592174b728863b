package com.norrenor.ui.fragment.tvguide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.application.MuzApp
import com.norrenor.ui.adapter.TvGuideAdapter
import kotlinx.android.synthetic.main.fragment_tv_guide.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TvGuideTest : StandInTest() {
    private val zone = TimeZone.getDefault()
    private lateinit var guide: TvGuideFragment

    @After fun restoreZone() = TimeZone.setDefault(zone)

    private fun today() = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 // Monday 0 .. Sunday 6
    private fun date(day: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, day - today()) }.time)
    private fun strip(i: Int) = (guide.ftgDay1DayOfWeek.parent.parent as ViewGroup).getChildAt(i) as ViewGroup
    private fun items() = (guide.javaClass.getDeclaredField("adapter").apply { isAccessible = true }.get(guide) as TvGuideAdapter).dataSet
    private fun rows() = (0 until guide.ffRecycler.childCount).mapNotNull { guide.ffRecycler.getChildViewHolder(guide.ffRecycler.getChildAt(it)) as? TvGuideAdapter.ViewHolder }
    private fun bell(row: Int) = shadowOf(rows()[row].ctvAddNotificationButton.drawable).createdFromResId
    private fun panel() = (guide.panelLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

    /** Starts MainActivity, taps the TV tab and waits for today's six programmes and the next day's first. */
    private fun openGuide() {
        startMain()
        tab(3)
        guide = main.childFragmentManager.findFragmentById(R.id.content) as TvGuideFragment
        waitUntil { items().size == 7 && rows().isNotEmpty() }
    }

    /** Taps day [i] of the strip, runs [meanwhile] and waits until that day's schedule and the next day's first programme show. */
    private fun selectDay(i: Int, meanwhile: () -> Unit = {}) {
        strip(i).getChildAt(0).performClick()
        meanwhile()
        waitUntil { items().size == 7 && items().take(6).all { it.id!!.startsWith(date(i).replace("-", "")) } && rows().isNotEmpty() }
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // tall enough for a day's six rows
    fun stripShowsThisWeekAndEachDayItsScheduleWithTheOnAirProgrammeMarked() {
        openGuide()
        assertEquals((0..6).map { date(it).takeLast(2).trimStart('0') }, (0..6).map { (strip(it).getChildAt(1) as TextView).text })
        // today and tomorrow for the guide, and today once more for the live stream's title, asked at start
        waitUntil { api.received.count { it.path == "tvguide" } >= 3 }
        assertEquals(listOf(date(today()), date(today()), date(today() + 1)), api.received.filter { it.path == "tvguide" }.map { it.param("date") }.sortedBy { it })
        assertEquals(R.drawable.bg_selected_day, shadowOf(strip(today()).getChildAt(0).background).createdFromResId)
        // today: the programme of the current four-hour block is on air, the earlier ones have started, the later ones have a bell
        val onAir = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4
        assertEquals(6, rows().size)
        rows().forEachIndexed { i, row ->
            assertEquals(i == onAir, row.ctvTime.text == "СЕЙЧАС" && row.ctvProgressBar.visibility == View.VISIBLE)
            assertEquals(i > onAir, row.ctvAddNotificationButton.visibility == View.VISIBLE)
        }
        // another day of the strip: its own date's schedule, nothing on air
        val other = if (today() == 0) 6 else 0
        selectDay(other)
        assertEquals(6, rows().size)
        assertTrue(items().none { it.onair == "1" } && rows().none { it.ctvProgressBar.visibility == View.VISIBLE })
        assertEquals(R.drawable.bg_selected_day, shadowOf(strip(other).getChildAt(0).background).createdFromResId)
    }

    @Test
    fun reminderLightsTheBellShowsTheSavedPanelSurvivesARestartAndIsRemoved() {
        // Sunday's schedule must hold a programme still to come: at no time is it Sunday evening in both zones
        TimeZone.setDefault(listOf("Etc/GMT-12", "Etc/GMT+12").map { TimeZone.getTimeZone(it) }
                .first { Calendar.getInstance(it).run { get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY || get(Calendar.HOUR_OF_DAY) < 20 } })
        openGuide()
        selectDay(6) {
            // the user scrolls the old list while the day loads: the list stays until the new day replaces it
            guide.ffRecycler.scrollBy(0, if (guide.ffRecycler.canScrollVertically(1)) 40 else -40)
            idle()
            assertEquals(7, items().size)
        }
        val row = rows().indexOfFirst { it.ctvAddNotificationButton.visibility == View.VISIBLE }
        assertEquals(R.drawable.ic_notification, bell(row))
        rows()[row].ctvAddNotificationButton.performClick()
        idle(500)
        assertEquals(R.drawable.ic_add_notification, bell(row))
        assertEquals(guide.resources.getDimensionPixelSize(R.dimen.vote_panel_height), panel())

        // restart: a new app component and activity read the reminder back from the preferences
        (RuntimeEnvironment.getApplication() as MuzApp).onCreate()
        openGuide()
        selectDay(6)
        assertEquals(R.drawable.ic_add_notification, bell(row))
        assertEquals(0, panel())
        rows()[row].ctvAddNotificationButton.performClick()
        idle(500)
        assertEquals(R.drawable.ic_notification, bell(row))
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE).all.isEmpty())
    }
}
