/*
 * One autocomplete suggestion whose value string may be null.
 */
package ru.renritec.rutubeapi.network.request.search

data class RtAutocompleteResult(
        val value: String? = null
)
