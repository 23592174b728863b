/*
 * Describes the sign-up POST to mobile/register/. The email, password, name and fixed device
 * fields are collected into the parameter map, and getBody encodes them into a form body. The URL
 * is only the endpoint plus the path, and the reply is parsed as a ProfileResponse.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.MediaType
import okhttp3.RequestBody

class AuthSignUpRequest(
    private val email: String,
    private val password: String,
    private val name: String
) : BaseJsonRequest<ProfileResponse>("AuthSignUpRequest") {

    override fun requestMethod() = METHOD.POST

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // Calling super first keeps the base parameters, and a key set here with the same name
        // replaces the base value.
        super.getParamsToMap(map)
        map["email"] = email
        map["password"] = password
        map["name"] = name
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * The signed fields above go in a form body, so the URL carries no password.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), getRequestParamsString())
    }

    override fun getUrl(endpoint: Endpoint): String = endpoint.getUrl() + getPath()

    override fun getPath(): String {
        return "mobile/register/"
    }

    override fun needLogResponseBody() = true

}
