/*
 * Lists HTTP request methods; toString returns the constant's bare name.
 */
package ru.renritec.rutubeapi.network.common

enum class METHOD {
    GET,
    POST,
    PUT,
    PATCH,
    HEAD,
    DELETE;

    override fun toString(): String {
        return this.name
    }
}
