/*
 * Names the two URL schemes that Endpoint writes before its host.
 */
package ru.renritec.rutubeapi.network.common

enum class SCHEME {
    http,
    https
}
