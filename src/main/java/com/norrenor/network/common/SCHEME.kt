/*
 * URL schemes, written in lowercase so Endpoint can put each name straight into a URL.
 */
package com.norrenor.network.common

enum class SCHEME {
    http,
    https,
}
