/*
 * Holds a track author's link, numeric id and name, each optional.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtAuthor(
    val url: String?,
    val id: Int?,
    val name: String?
)
