/*
 * Nullable id and name of one tag attached to a track.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtPlayTrackinfoTag(
    val id: Int?,
    val name: String?
)
