/*
 * Holds the products parsed by RtMarketListRequest, and medias is null when the reply parsed to
 * nothing.
 */
package ru.renritec.rutubeapi.network.request.market.list

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.market.RtMarket

class RtMarketListResponse(val medias : List<RtMarket>? = null) : BaseJsonResponse()
