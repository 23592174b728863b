/*
 * Auto-auth reply with a token, a numeric user id and an email list; each one is nullable and
 * defaults to null.
 */
package ru.renritec.rutubeapi.network.request.auth

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtAutoAuthResponse(val token: String? = null,
                              val userid: Long? = null,
                              val email: List<String>? = null): BaseJsonResponse()
