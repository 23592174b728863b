/*
 * Records and queries chart votes through ChartPrefs, saving the current wall-clock time in
 * milliseconds as each vote's time.
 */
package com.norrenor.model

import com.norrenor.network.request.chart.RtChartItem

class VoteManager(val chartPrefs: ChartPrefs) {

    fun voted(chart: RtChartItem) {
        chartPrefs.saveChart(chart, System.currentTimeMillis())
    }

    fun isVoted(chart: RtChartItem): Boolean {
        return chartPrefs.isVoted(chart)
    }

    fun getVoteTime(chart: RtChartItem): Long? {
        return chartPrefs.voteTime(chart)
    }

}
