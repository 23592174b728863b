/*
 * Holds an author's optional id, name and avatar_url; it is Serializable.
 */
package ru.renritec.rutubeapi.network.request.video

import java.io.Serializable

data class RtAuthorInfo(
    val id: Int? = null,
    val name: String? = null,
    val avatar_url: String? = null
) : Serializable
