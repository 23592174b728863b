/*
 * These are the levels of authorization a request can declare: forbidden, allowed or required.
 */
package com.norrenor.network.request.base

enum class RtRequestAuthMode {
    FORBIDDEN,
    ALLOWED,
    REQUIRED
}
