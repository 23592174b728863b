/*
 * Per-language text of an options detail; every field defaults to null when absent.
 */
package ru.renritec.rutubeapi.network.request.options

data class RtOptionsLanguage(
        val lang: String? = null,
        val title: String? = null,
        val description: String? = null,
        val url_title: String? = null
)
