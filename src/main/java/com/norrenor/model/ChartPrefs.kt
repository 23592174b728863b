/*
 * Records a vote time for each chart id in a private preferences file, so callers can check
 * whether a chart was voted on and when.
 */
package com.norrenor.model

import android.content.Context
import android.content.SharedPreferences
import com.norrenor.network.request.chart.RtChartItem

class ChartPrefs(private val context: Context) {

    private fun getShPrefs(): SharedPreferences {
        return context.getSharedPreferences("ChartPrefs", Context.MODE_PRIVATE)
    }

    fun saveChart(chart: RtChartItem, voteTime: Long) {
        getShPrefs().edit().putLong(chart.id, voteTime).apply()
    }

    fun isVoted(chart: RtChartItem): Boolean {
        return getShPrefs().contains(chart.id)
    }

    /**
     * Returns 0 when the chart has no saved vote.
     */
    fun voteTime(chart: RtChartItem): Long {
        return getShPrefs().getLong(chart.id, 0)
    }
}
