/*
 * Levels of authorization a request can declare, from forbidden to required.
 */
package ru.renritec.rutubeapi.network.request.base

enum class RtRequestAuthMode {
    FORBIDDEN,
    ALLOWED,
    ALLOWED_EXCEPT_AUTO_CREATED_USERS,
    REQUIRED
}
