/*
 * Edits query parameters of URL strings with Android's Uri builder. setParameterToUrl rebuilds the
 * query with one key set, and addParametersToUrl applies a map through it one entry at a time.
 */
package com.norrenor.utils

import android.net.Uri

/**
 * In case there's no such parameter in URL: add it
 * otherwise: change exisiting parameter to new value
 */
fun setParameterToUrl(url: String?, key: String, newValue: String): String? {
    if (url == null) return null
    var out = url
    try {
        val uri = Uri.parse(url)
        val parameterNamesSet = uri.queryParameterNames
        // The query is rebuilt from the distinct names, so a repeated key keeps only its first
        // value: a=1&a=2 becomes a=1.
        val builder = uri.buildUpon().clearQuery()
        var replaced = false
        for (parameterName in parameterNamesSet) {
            val parameterValue: String?
            if (parameterName == key) {
                replaced = true
                parameterValue = newValue
            } else {
                parameterValue = uri.getQueryParameter(parameterName)
            }
            builder.appendQueryParameter(parameterName, parameterValue)
        }
        if (!replaced) {
            builder.appendQueryParameter(key, newValue)
        }
        out = builder.build().toString()
    } catch (ignored: Exception) {  }
    return out
}

fun addParametersToUrl(url: String?, parametersForAdd: HashMap<String, String>?): String? {
    if (url == null || parametersForAdd == null) return url

    var tempUrl: String? = url
    // HashMap order is unspecified, so new keys may be appended in any order.
    for (parameter in parametersForAdd.entries) {
        tempUrl = setParameterToUrl(tempUrl, parameter.key, parameter.value)
    }
    return if (tempUrl.isNullOrEmpty()) url else tempUrl
}
