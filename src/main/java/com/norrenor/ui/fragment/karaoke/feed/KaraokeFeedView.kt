/*
 * Declares the single call the karaoke presenter makes on its screen; only the latest showFeed is
 * kept for replay.
 */
package com.norrenor.ui.fragment.karaoke.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.norrenor.network.request.video.list.Video

interface KaraokeFeedView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFeed(list: List<Video>)
}
