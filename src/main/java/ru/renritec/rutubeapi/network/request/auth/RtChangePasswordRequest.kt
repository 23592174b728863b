/*
 * Posts only the new password, under the key new_pass, to a path the caller supplies, and parses
 * the reply as RtSocialAuthResponse. A later retry is allowed, and the response body is flagged
 * for logging.
 */
package ru.renritec.rutubeapi.network.request.auth

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtChangePasswordRequest(private val segment: String, private val newPassword: String) : BaseJsonRequest<RtSocialAuthResponse>("auth") {
    override val tryLaterAllowed: Boolean = true

    override fun getPath(): String {
        return segment
    }
    override fun requestMethod(): METHOD = METHOD.POST
    override fun getBody(): FormBody {
        val formBody = FormBody.Builder()
        formBody.add("new_pass", newPassword)
        return formBody.build()
    }

    override fun needLogResponseBody() = true
}
