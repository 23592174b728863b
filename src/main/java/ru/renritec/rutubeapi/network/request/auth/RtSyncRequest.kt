/*
 * Posts the login and password as a form to accounts/merge/ and decodes an RtAuthResponse; it
 * marks authorization as required and sets tryLaterAllowed.
 */
package ru.renritec.rutubeapi.network.request.auth

import okhttp3.FormBody

import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class RtSyncRequest(val login: String, val password: String) : BaseJsonRequest<RtAuthResponse>("auth") {

    override fun requestMethod(): METHOD = METHOD.POST

    /**
     * The login value is sent under the form key email, not login, so the server sees it as an
     * email field.
     */
    override fun getBody(): FormBody? = FormBody.Builder()
            .add("email", login)
            .add("password", password)
            .build()!!

    override val tryLaterAllowed: Boolean = true

    /**
     * REQUIRED here, while the social auth requests below keep whatever mode the base class gives.
     */
    override fun getAuthorizationMode(): RtRequestAuthMode =
        RtRequestAuthMode.REQUIRED

    override fun getPath(): String =
        "accounts/merge/"

    override fun needLogResponseBody() = true
}
