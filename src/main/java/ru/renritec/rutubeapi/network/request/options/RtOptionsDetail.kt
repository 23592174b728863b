/*
 * Nullable-by-default record of an options detail and its per-language entries; absent fields stay
 * null.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtOptionsDetail(
        val id: Long? = null,
        val name: String? = null,
        val type: String? = null,
        val image: String? = null,
        val url: String? = null,
        val languages: List<RtOptionsLanguage>? = null
)
