/*
 * Reply model with message, check_url, success flag and email list, each left null when absent.
 */
package ru.renritec.rutubeapi.network.request.auth

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtRegisterResponse(val message: String? = null, val check_url: String? = null, val success: Boolean? = null, val email: List<String>? = null) : BaseJsonResponse()
