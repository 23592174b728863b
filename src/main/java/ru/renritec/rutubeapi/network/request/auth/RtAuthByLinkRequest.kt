/*
 * Builds a POST request to a path the caller supplies, with a form body holding the user id, the
 * expiry and the token under the key check. The reply is parsed as RtSocialAuthResponse.
 * getParamsToMap writes the same three values under the same keys, so the body and the map must be
 * changed together.
 */
package ru.renritec.rutubeapi.network.request.auth

import okhttp3.FormBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest

class RtAuthByLinkRequest(private val segment: String,
                          private val userID: String,
                          private val expire: String,
                          private val token: String) : BaseJsonRequest<RtSocialAuthResponse>("auth") {
    override val tryLaterAllowed: Boolean = true

    override fun getPath(): String {
        return segment
    }

    override fun requestMethod(): METHOD = METHOD.POST
    override fun getBody(): FormBody {
        val formBody = FormBody.Builder()
        formBody.add("user_id", userID)
        formBody.add("expire", expire)
        formBody.add("check", token)
        return formBody.build()
    }

    override fun getParamsToMap(map: HashMap<String, String>) {
        map["user_id"] = userID
        map["expire"] = expire
        map["check"] = token
    }
    override fun needLogResponseBody() = true
}
