/*
 * Endpoint defaulting to https that requires an Accept: application/json header on its requests.
 */
package com.norrenor.network.endpoint

import com.norrenor.network.common.SCHEME

class NorreNorEndpoint(
    host: String,
    path: String,
    scheme: SCHEME = SCHEME.https
) : Endpoint(host, path, scheme) {

    override fun getRequiredHeaders(): ArrayList<Pair<String, String>> = arrayListOf(
        "Accept" to "application/json"
    )
}
