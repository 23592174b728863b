package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.RequestBody

class AuthRegisterSocialRequest(
    private val email: String,
    private val registerToken: String
) : BaseJsonRequest<ProfileResponse>("AuthLoginRequest") {

    override fun requestMethod() = METHOD.POST

    /**
     * The email is sent with registerToken; both are set after super, so they win on a key clash.
     */
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["email"] = email
        map["register_token"] = registerToken
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * Zero-byte body with no media type; the fields above are not written into it.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(null, ByteArray(0))
    }

    override fun getPath(): String {
        return "mobile/register_social_user/"
    }

    override fun needLogResponseBody() = true

}
