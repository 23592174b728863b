/*
 * Posts a registration form to accounts/register/ with the email, password, agreement flag, app id
 * and a signature, and parses the reply as RtAutoRegisterResponse.
 */
package ru.renritec.rutubeapi.network.request.auth

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import com.norrenor.utils.Functions

class RtAutoRegisterRequest(val login: String, val password: String) : BaseJsonRequest<RtAutoRegisterResponse>("auth") {

    var appId: String = "2"
    /**
     * Computed once at construction from login and the initial appId, so reassigning appId later
     * does not update it. getBody applies !! to it, so setting it to null makes getBody throw.
     */
    var sign: String? = Functions.md5("$login:$appId:YOUR_SIGN_KEY")

    override val tryLaterAllowed: Boolean = true

    override fun requestMethod(): METHOD = METHOD.POST

    override fun getBody(): FormBody {
        val formBody = FormBody.Builder()
        // The addEncoded values are sent with no further percent-encoding, so they must already be
        // form-safe.
        formBody.add("email", login)
                .add("password", password)
                .addEncoded("agreement", "true")
                .addEncoded("app_id", appId)
                .addEncoded("sign", sign!!)

        return formBody.build()
    }

    override fun getPath(): String {
        return "accounts/register/"
    }
    override fun needLogResponseBody() = true
}
