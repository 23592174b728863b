/*
 * Carries the single product parsed by RtMarketByIdRequest, and rtMarket stays null when nothing
 * was parsed.
 */
package ru.renritec.rutubeapi.network.request.market.byid

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.market.RtMarket

class RtMarketByIdResponse(val rtMarket : RtMarket? = null) : BaseJsonResponse()
