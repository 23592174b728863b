/*
 * Groups a market item's id, media and sale info, all optional.
 */
package ru.renritec.rutubeapi.network.request.market

data class RtMarket(
        val id: Long? = null,
        val media: RtMarketMedia? = null,
        val saleinfo: RtMarketSaleInfo? = null
)
