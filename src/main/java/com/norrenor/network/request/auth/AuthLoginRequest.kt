package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.RequestBody

class AuthLoginRequest(
    private val email: String,
    private val password: String
) : BaseJsonRequest<ProfileResponse>("AuthLoginRequest") {

    override fun requestMethod() = METHOD.POST

    /**
     * Credentials go into the parameter map, and the body below is replaced with zero bytes.
     */
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["email"] = email
        map["password"] = password
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * Zero-byte body with no media type, so the fields above are not written into it.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(null, ByteArray(0))
    }

    override fun getPath(): String {
        return "mobile/login/"
    }

    override fun needLogResponseBody() = true

}
