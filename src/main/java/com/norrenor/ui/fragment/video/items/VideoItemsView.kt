/*
 * Declares the calls the video list view accepts: a title, a view-switcher state, replacing or
 * appending videos, and two loading indicators.
 */
package com.norrenor.ui.fragment.video.items

import com.arellomobile.mvp.MvpView
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.view.viewswitcher.ViewSwitcherState

interface VideoItemsView : MvpView {

    fun setTitle(title: String)

    fun switchTo(state: ViewSwitcherState)

    fun setData(list: List<Video>)

    fun appendData(list: List<Video>)

    fun setRefreshing(isRefreshing: Boolean)

    fun setListLoading(isLoading: Boolean)

}
