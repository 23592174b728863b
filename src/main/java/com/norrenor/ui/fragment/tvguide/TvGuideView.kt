/*
 * Commands a presenter sends to the TV guide screen: replace or append items, toggle loading, and
 * set the day labels.
 */
package com.norrenor.ui.fragment.tvguide

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.tvguide.RtTvItem

interface TvGuideView : MvpView {

    fun setData(list: List<RtTvItem>)
    fun appendData(list: List<RtTvItem>)
    fun setListLoading(isLoading: Boolean)
    fun setDayNumbers(days: ArrayList<String>, currentDay: Long, selectedDay: Long)

}
