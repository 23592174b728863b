package ru.renritec.rutubeapi.network.endpoint

import ru.renritec.rutubeapi.network.common.SCHEME

/**
 * The video API: https, JSON on every call.
 */
class RenritecEndpoint(
    host: String,
    path: String,
    scheme: SCHEME = SCHEME.https
) : Endpoint(host, path, scheme) {

    override fun getRequiredHeaders(): ArrayList<Pair<String, String>> = arrayListOf(
        "Accept" to "application/json"
    )
}
