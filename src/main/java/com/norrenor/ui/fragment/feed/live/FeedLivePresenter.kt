/*
 * Loads the TV schedule once, when the presenter is created, and hands the view the entry on air
 * plus up to three following ones. A card tap asks MainPresenter for the live stream video and
 * sends it to the view.
 */
package com.norrenor.ui.fragment.feed.live

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.norrenor.application.MuzApp
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.RtNetworkExecutor
import com.norrenor.network.request.tvguide.RtTvGuideRequest
import com.norrenor.network.request.tvguide.RtTvItem
import com.norrenor.ui.fragment.main.MainPresenter

import javax.inject.Inject
import javax.inject.Named

@InjectViewState
class FeedLivePresenter(private val mainPresenter: MainPresenter) : MvpPresenter<FeedLiveView>() {

    @Inject
    @Named("MUZ_TV_ENDPOINT")
    internal lateinit var endpoint: Endpoint

    @Inject
    lateinit var networkExecutor: RtNetworkExecutor

    init {
        // Injection must come first, since loadTvGuide reads the lateinit endpoint and
        // networkExecutor.
        MuzApp.component.inject(this)

        loadTvGuide {
            if (it != null && it.isNotEmpty()) {
                //find the entry on air, take it and up to three following ones
                var startIndex = it.indexOfFirst { it.onair == "1"  }
                // Example: on-air index 5 in a 7-item list gives subList(5, 7). With no on-air
                // entry, startIndex -1 gives endIndex 3, so items 0 to 2 are shown.
                var endIndex = startIndex + 4
                if (startIndex == -1) {
                    startIndex = 0
                }
                if (endIndex > it.size) {
                    endIndex = it.size

                }
                viewState.setData(it.subList(startIndex, endIndex))
            }
        }
    }

    fun onCardClicked() {
        viewState.openLive(mainPresenter.getLiveStreamVideo())
    }

    private fun loadTvGuide(continuation: (List<RtTvItem>?) -> Unit) {
        val body = RtTvGuideRequest(customEndpoint = endpoint, timestamp = System.currentTimeMillis())

        networkExecutor.execute(body, FeedLivePresenterLoadTvGuide1(continuation))
    }
}
