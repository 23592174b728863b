/*
 * One sale condition entry; every field is nullable and defaults to null.
 */
package ru.renritec.rutubeapi.network.request.market

data class RtMarketSaleConditions(
        val title: String? = null,
        val price: Int? = null,
        val valid_for: Int? = null,
        val discount: Int? = null,
        val type: String? = null,
        val store_name: String? = null,
        val id: Int? = null
)
