/*
 * Requests the marketplace product list, optionally adding a user token as a request parameter,
 * and parses the JSON array into RtMarket items wrapped in RtMarketListResponse.
 */
package ru.renritec.rutubeapi.network.request.market.list

import com.google.gson.reflect.TypeToken

import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode
import ru.renritec.rutubeapi.network.request.market.RtMarket

class RtMarketListRequest(var userToken: String?) : BaseJsonRequest<RtMarketListResponse>() {

    override fun getPath() = "marketplace/products/"

    override fun parseResponse(string: String?): RtMarketListResponse {
        // The anonymous TypeToken subclass keeps the generic List<RtMarket> type at runtime, which
        // a plain class literal would lose to erasure.
        val listType = object : TypeToken<List<RtMarket>>() {}.type
        val medias: List<RtMarket>? = gson.fromJson(string, listType)
        return RtMarketListResponse(medias)
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        super.getParamsToMap(map)
        // The token is added only when it is non-null, after the parameters from super have been
        // filled in.
        userToken?.let { map["app_user_token"] = it }
    }

    override val tryLaterAllowed: Boolean = true

    override fun getAuthorizationMode(): RtRequestAuthMode {
        return RtRequestAuthMode.ALLOWED_EXCEPT_AUTO_CREATED_USERS
    }
}
