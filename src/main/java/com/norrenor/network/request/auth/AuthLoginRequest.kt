package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.MediaType
import okhttp3.RequestBody

class AuthLoginRequest(
    private val email: String,
    private val password: String
) : BaseJsonRequest<ProfileResponse>("AuthLoginRequest") {

    override fun requestMethod() = METHOD.POST

    /**
     * Credentials go into the parameter map, which the body below carries.
     */
    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["email"] = email
        map["password"] = password
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * The signed fields above go in a form body, so the URL carries no credentials.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), getRequestParamsString())
    }

    override fun getUrl(endpoint: Endpoint): String = endpoint.getUrl() + getPath()

    override fun getPath(): String {
        return "mobile/login/"
    }

    override fun needLogResponseBody() = true

}
