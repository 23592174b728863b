package ru.renritec.rutubeapi.network.endpoint

import ru.renritec.rutubeapi.network.common.SCHEME

open class Endpoint (val host: String,
                     val path: String = "",
                     val scheme: SCHEME = SCHEME.http) {
    open fun getRequiredHeaders(): ArrayList<Pair<String, String>> = arrayListOf()
    open fun  getUrl(): String {
        return "${scheme.name}://${host}/${path}"
    }

    open fun getAdditionalGetParameters(): HashMap<String, String> = hashMapOf()
}
