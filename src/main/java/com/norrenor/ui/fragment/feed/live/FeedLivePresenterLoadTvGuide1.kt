/*
 * Bridges the network executor's callbacks to the presenter's continuation. A success passes the
 * response's schedule on, and an error passes null, which the presenter treats as nothing to show.
 */
package com.norrenor.ui.fragment.feed.live

import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.request.tvguide.RtTvGuideResponse
import com.norrenor.network.request.tvguide.RtTvItem

class FeedLivePresenterLoadTvGuide1 internal constructor(
        private val continuation: (List<RtTvItem>?) -> Unit
) : AbstractRequestListener<RtTvGuideResponse>() {
    override fun onSuccess(successResponse: RtTvGuideResponse) {
        continuation(successResponse.schedule)
    }

    override fun onError(response: RtTvGuideResponse?) {
        continuation(null)
    }
}
