/*
 * Fetches one marketplace product by its numeric id: the id is placed in the request path, and the
 * JSON reply is parsed with gson into a single RtMarket wrapped in RtMarketByIdResponse.
 */
package ru.renritec.rutubeapi.network.request.market.byid

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode
import ru.renritec.rutubeapi.network.request.market.RtMarket

class RtMarketByIdRequest(private val id: Long) : BaseJsonRequest<RtMarketByIdResponse>() {

    override fun getPath(): String {
        // For example, id 42 gives the path marketplace/product/42.
        return "marketplace/product/$id"
    }

    override fun parseResponse(string: String?): RtMarketByIdResponse {
        val rtMarket = gson.fromJson(string, RtMarket::class.java)
        return RtMarketByIdResponse(rtMarket)
    }

    override val tryLaterAllowed: Boolean = true

    override fun getAuthorizationMode(): RtRequestAuthMode {
        return RtRequestAuthMode.ALLOWED_EXCEPT_AUTO_CREATED_USERS
    }
}
