package com.norrenor.network.endpoint

import com.norrenor.network.common.SCHEME

import java.io.Serializable

open class Endpoint(
    val host: String,
    val path: String = "",
    val scheme: SCHEME = SCHEME.http,
) : Serializable {

    open fun getRequiredHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    open fun getUrl(): String = "${scheme.name}://$host/$path"

    open fun getAdditionalGetParameters(): HashMap<String, String> = hashMapOf()
}
