/*
 * Null-tolerant String extensions for editing URL query parameters, turning HTML into plain text
 * and mapping blank strings to null; addParametersToUrl applies setParameterToUrl once per map
 * entry.
 */
package ru.renritec.rutubeapi.network.utils

import android.net.Uri
import android.text.Html
import android.text.TextUtils

fun String?.setParameterToUrl(key: String, newValue: String): String? {
    this ?: return null
    return try {
        var isSkipUrlChanged = false
        val uri: Uri = Uri.parse(this)
        val queryParameterNames = uri.queryParameterNames
        // The query is cleared and rebuilt from the parsed names, so a matching key is replaced in
        // place and a missing key is appended; e.g. "a?x=1" with x=2 gives "a?x=2", and with y=2
        // gives "a?x=1&y=2".
        val builder = uri.buildUpon().clearQuery()
        queryParameterNames.forEach { param ->
            val value: String = if (param == key) {
                isSkipUrlChanged = true
                newValue
            } else {
                uri.getQueryParameter(param)
            }
            builder.appendQueryParameter(param, value)
        }
        if (!isSkipUrlChanged) {
            builder.appendQueryParameter(key, newValue)
        }
        builder.build().toString()
    } catch (e: Exception) {
        this
    }
}

fun String?.addParametersToUrl(parametersForAdd: HashMap<String, String>?): String? {
    if (this == null || parametersForAdd == null) {
        return this
    }
    var url: String? = this
    parametersForAdd.forEach {
        url = url.setParameterToUrl(it.key, it.value)
    }
    // An empty result falls back to the original string.
    return if (TextUtils.isEmpty(url)) {
        this
    } else {
        url
    }
}

fun String?.formatHtml(): String? {
    this ?: return null
    return try {
        // A failure gives an empty string, not null.
        Html.fromHtml(trim()).toString().trim()
    } catch (e: Exception) {
        ""
    }
}

fun String?.nullIfBlank(): String? {
    this ?: return null
    return if (isBlank()) null else this
}
