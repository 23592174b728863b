/*
 * Holds the cover and avatar image values for a feed item.
 */
package ru.renritec.rutubeapi.network.request.feed

data class RtAppearance(
    val cover_image: String? = null,
    val avatar_image: String? = null
)
