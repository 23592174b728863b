/*
 * Sends the login and password as a form-encoded POST to accounts/token_auth/ and parses the reply
 * as RtAuthResponse. A later retry is allowed, and the response body is flagged for logging.
 */
package ru.renritec.rutubeapi.network.request.auth

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtAuthRequest(val login: String, val password: String) : BaseJsonRequest<RtAuthResponse>("auth") {

    override val tryLaterAllowed: Boolean = true

    override fun requestMethod(): METHOD = METHOD.POST

    override fun getBody(): FormBody {
        val formBody = FormBody.Builder()
        formBody.add("username", login)
                .add("password", password)

        return formBody.build()
    }

    override fun getPath(): String {
        return "accounts/token_auth/"
    }
    override fun needLogResponseBody() = true
}
