/*
 * HTTP request methods; toString returns the bare constant name, such as GET.
 */
package com.norrenor.network.common

enum class METHOD {
    GET,
    POST,
    PUT,
    DELETE;

    override fun toString(): String {
        return name
    }
}
