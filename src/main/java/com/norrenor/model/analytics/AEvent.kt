/*
 * Holds one analytics event with a name, an optional source and optional parameters;
 * obtainParameters puts the source under the From key and the other parameters into one sorted
 * map.
 */
package com.norrenor.model.analytics

import java.util.TreeMap

data class AEvent(val name: String,
                  val from: String? = null,
                  val parameters: Map<String, String>? = null) {
    constructor(name: String,
                param: Pair<String, String>,
                from: String? = null) :
            this(name, from, mapOf(param))

    fun obtainParameters(): TreeMap<String, String> {
        val map = TreeMap<String, String>()

        from?.let { map[AE_PARAM_FROM] = from }

        // Added after From, so a parameter keyed From replaces the source value.
        parameters?.let { map.putAll(it) }
        return map
    }
}
