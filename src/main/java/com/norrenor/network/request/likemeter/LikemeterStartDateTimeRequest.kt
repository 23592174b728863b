/*
 * Fetches the Likemeter begin and end values from the today endpoint; unlike the other requests,
 * it passes no name to BaseJsonRequest.
 */
package com.norrenor.network.request.likemeter

import com.norrenor.network.request.base.BaseJsonRequest

class LikemeterStartDateTimeRequest : BaseJsonRequest<LikemeterStartDateTimeResponse>() {
    override val tryLaterAllowed: Boolean
        get() = false

    override fun needLogResponseBody() = true

    override fun getPath() = "mobile/likemeter/today/"
}
