/*
 * Autocomplete results and next-page link that callers can read but only this class can set.
 */
package ru.renritec.rutubeapi.network.request.search

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtSearchAutocompleteResponse : BaseJsonResponse() {

    var results: List<RtAutocompleteResult>? = null
        private set

    var next: String? = null
        private set
}
