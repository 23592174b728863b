/*
 * Pairs an image URL with the type string that RtMarketMedia matches.
 */
package ru.renritec.rutubeapi.network.request.market

data class RtMediaLogo(
        val type: String? = null,
        val image: String? = null
)
