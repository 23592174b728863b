/*
 * Builds a POST form for social/auth-token/ that sends a Facebook access token as at with network
 * facebook, decoded into RtSocialAuthResponse. It shares this path with the VK request and differs
 * only in group id, network value and field order.
 */
package ru.renritec.rutubeapi.network.request.auth.fb

import okhttp3.FormBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.auth.RtSocialAuthResponse
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtFbAuthRequest(val email: String? = null, val token: String) : BaseJsonRequest<RtSocialAuthResponse>("fbauth") {

    override fun requestMethod(): METHOD = METHOD.POST

    override fun getBody(): FormBody? {
        // A null or empty email leaves the field out instead of sending a blank value; for
        // example, email "" yields only at and network.
        return if(email != null && email.isNotEmpty()) {
            FormBody.Builder()
                    .add("at", token)
                    .add("email", email)
                    .add("network", "facebook")
                    .build()!!
        } else {
            FormBody.Builder()
                    .add("at", token)
                    .add("network", "facebook")
                    .build()!!
        }
    }

    /**
     * Set true, the same as the VK and sync requests.
     */
    override val tryLaterAllowed: Boolean = true

    override fun getPath(): String =
        "social/auth-token/"

    override fun needLogResponseBody(): Boolean = true
}
