/*
 * Response type of the Facebook and VK token requests below; every field defaults to null when its
 * key is missing.
 */
package ru.renritec.rutubeapi.network.request.auth

import java.io.Serializable

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtSocialAuthResponse(
        val token: String? = null,
        val userid: Long? = null,
        val email: String? = null,
        val success: Boolean? = null,
        var type: String? = null): BaseJsonResponse(), Serializable
