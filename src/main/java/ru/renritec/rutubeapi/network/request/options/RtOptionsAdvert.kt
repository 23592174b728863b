/*
 * Nullable advert settings: a name, a URL template, float timing values, a count and boolean
 * flags, with names kept in snake_case.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtOptionsAdvert(
    val name: String?,
    val url_template: String?,
    val start: Float?,
    val count: Int?,
    val delay: Float?,
    val only_fire: Boolean?,
    val xmltimeout: Float?,
    val adtimeout: Float?,
    val is_server_request: Boolean?
)
