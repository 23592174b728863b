package com.norrenor.ui.fragment.chart

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.ui.fragment.auth.AuthFragment
import com.norrenor.ui.fragment.vote.VoteFragment
import com.norrenor.ui.fragment.vote.result.VoteResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The Charts tab (the app opens on it): charts page on, a chart opens for voting behind the sign-in gate. */
@RunWith(RobolectricTestRunner::class)
class ChartVoteTest : StandInTest() {
    private val charts get() = main.childFragmentManager.findFragmentById(R.id.content) as ChartFragment

    private fun rv(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.ffRecycler)
    private fun row(f: Fragment, pos: Int): View {
        rv(f).scrollToPosition(pos); idle()
        return rv(f).findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun rows(f: Fragment, vararg ids: Int) = (0 until rv(f).adapter!!.itemCount).map { p -> ids.joinToString(" ") { text(row(f, p), it) } }
    private fun tap(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).performClick().also { idle() }
    private fun heart(vote: Fragment, pos: Int) = row(vote, pos).findViewById<View>(R.id.ctLike).performClick().also { idle() }
    private fun votes() = api.received.filter { it.path.startsWith("chart_vote/") }

    /** Starts the app and opens the first chart. */
    private fun openFirstChart(): VoteFragment {
        startMain()
        waitUntil { rv(charts).adapter!!.itemCount > 0 }
        row(charts, 0).performClick(); idle()
        return top as VoteFragment
    }

    /** Taps vote without a sign-in: the sign-in screen opens, anna signs in by e-mail and it comes back to vote. */
    private fun voteThroughSignIn(vote: VoteFragment) {
        tap(vote, R.id.clcVote)
        waitUntil { top is AuthFragment }
        signIn("anna@example.com", "secret1")
        waitUntil { top is VoteResultsFragment }
    }

    @Test
    fun chartsPageOnAndEachRowOpensItsOwnChart() {
        startMain()
        waitUntil { rv(charts).adapter!!.itemCount == 3 }
        assertEquals(listOf("Хит-парад недели", "Русский чарт", "Новинки"), rows(charts, R.id.ccChartTitle))
        assertEquals(listOf("chart", "chart"), api.received.map { it.path }.filter { it == "chart" })
        // the third chart has two tracks; its row still opens it, not the row's former chart
        row(charts, 2).performClick(); idle()
        assertEquals("Новинки", text(top!!.requireView(), R.id.vfChartTitle))
    }

    @Test
    fun voteWithoutSignInGoesThroughSignInAndCountsThreeTracksWithNewSumsInOrder() {
        val vote = openFirstChart()
        assertEquals(7, rv(vote).adapter!!.itemCount)        // load-more added no copies
        listOf(3, 5, 6).forEach { heart(vote, it) }        // tracks 14, 16, 17 (rows 0-2 are last week's leaders)
        heart(vote, 4)                                      // a fourth is refused
        assertEquals("Можно выбрать максимум 3 трека для голосования!", ShadowToast.getTextOfLatestToast())
        assertEquals("Selected tracks: 3", text(vote.requireView(), R.id.clcText))
        voteThroughSignIn(vote)
        assertEquals("[14,16,17]", votes().single().param("track_id"))
        assertEquals(listOf("Ночной город 120", "Лето 98", "Звёздный час 78", "Огни 77", "Дорога домой 66", "Танцуй 40", "Береги 21"),
            rows(top!!, R.id.ctTitle, R.id.ctVoteResultCount))
        assertEquals(View.GONE, top!!.requireView().findViewById<View>(R.id.vrfVote).visibility)
        activity.onBackPressed(); idle()
        row(charts, 0).performClick(); idle()
        assertEquals(VoteResultsFragment::class, top!!::class)   // a voted chart opens its results
    }

    @Test
    fun failedVoteLeavesTheChartOpenForVoting() {
        api.refuseVotes = true
        val vote = openFirstChart()
        heart(vote, 3)
        voteThroughSignIn(vote)
        assertEquals(1, votes().size)                      // it reached the stand-in and was refused there
        tap(top!!, R.id.vrfVote)                           // the results offer the vote again; it goes back to the charts
        row(charts, 0).performClick(); idle()
        assertEquals(VoteFragment::class, top!!::class)
    }
}
