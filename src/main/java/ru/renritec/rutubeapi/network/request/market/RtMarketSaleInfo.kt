package ru.renritec.rutubeapi.network.request.market

/**
 * purchased is the only var, so it can change after construction.
 */
data class RtMarketSaleInfo(
        val product_code: String? = null, // todo что делать если код = null
        val sale_conditions: List<RtMarketSaleConditions>?=null,
        var purchased: Boolean? = null
)
