/*
 * Registration reply with a message, check_url, a success flag, a token and an email list. Every
 * field is nullable and defaults to null, so callers must check each one before use.
 */
package ru.renritec.rutubeapi.network.request.auth

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtAutoRegisterResponse(val message: String? = null,
                                  val check_url: String? = null,
                                  val success: Boolean? = null,
                                  val token: String? = null,
                                  val email: List<String>? = null): BaseJsonResponse()
