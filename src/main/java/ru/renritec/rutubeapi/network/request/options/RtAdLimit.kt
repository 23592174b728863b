/*
 * Pairs an advert limit name with its numeric limit; both may be absent.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtAdLimit(
    val name: String? = null,
    val limit: Int? = null
)
