package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.RequestBody

class AuthSignUpRequest(
    private val email: String,
    private val password: String,
    private val name: String
) : BaseJsonRequest<ProfileResponse>("AuthSignUpRequest") {

    override fun requestMethod() = METHOD.POST

    /**
     * super runs first, so email, password and name overwrite any base entries with the same key.
     */
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["email"] = email
        map["password"] = password
        map["name"] = name
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * Zero-byte body with no media type; the sign-up fields above are not written into it.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(null, ByteArray(0))
    }

    override fun getPath(): String {
        return "mobile/register/"
    }

    override fun needLogResponseBody() = true

}
