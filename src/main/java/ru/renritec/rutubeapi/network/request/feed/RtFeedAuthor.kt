/*
 * Holds a feed author's display name and avatar URL, both optional.
 */
package ru.renritec.rutubeapi.network.request.feed

data class RtFeedAuthor(
    val name: String? = null,
    val avatar_url: String? = null
)
