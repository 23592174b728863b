/*
 * Holds the token-auth reply; both fields are nullable and default to null.
 */
package ru.renritec.rutubeapi.network.request.auth

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtAuthResponse(val token: String? = null,
                          val email: List<String>? = null): BaseJsonResponse()
