/*
 * Builds a POST form for social/auth-token/ that sends a VK access token as at with network
 * vkontakte, parsed into RtSocialAuthResponse. An email is added only when it is given.
 */
package ru.renritec.rutubeapi.network.request.auth.vk

import okhttp3.FormBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.auth.RtSocialAuthResponse
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtVkAuthRequest(val email: String?, val token: String) : BaseJsonRequest<RtSocialAuthResponse>("vkauth") {

    override fun requestMethod(): METHOD = METHOD.POST

    override fun getBody(): FormBody? {
        // Both null and "" take the else branch, so the body then holds just at and network.
        return if (email != null && email.isNotEmpty()) {
            // Here email comes before at, while the Facebook request puts at first; the form keeps
            // that order.
            FormBody.Builder()
                    .add("email", email)
                    .add("at", token)
                    .add("network", "vkontakte")
                    .build()!!
        } else {
            FormBody.Builder()
                    .add("at", token)
                    .add("network", "vkontakte")
                    .build()!!
        }
    }

    override val tryLaterAllowed: Boolean = true

    override fun getPath(): String =
        "social/auth-token/"

    override fun needLogResponseBody(): Boolean = true
}
