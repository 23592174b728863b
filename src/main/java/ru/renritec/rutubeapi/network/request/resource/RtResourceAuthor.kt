/*
 * Serializable author record whose id, name and url may each be null.
 */
package ru.renritec.rutubeapi.network.request.resource

import java.io.Serializable

data class RtResourceAuthor(
        val id: Int? = null,
        val name: String? = null,
        val url: String? = null
) : Serializable
