/*
 * Describes a form-encoded POST to mobile/register_social_user/ that pairs an email with a
 * register token and expects a ProfileResponse. getParamsToMap fills the fields, getBody
 * serializes them through getRequestParamsString, and getUrl returns the endpoint plus the path
 * with no query string.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.request.base.BaseJsonRequest
import okhttp3.MediaType
import okhttp3.RequestBody

class AuthRegisterSocialRequest(
    private val email: String,
    private val registerToken: String
) : BaseJsonRequest<ProfileResponse>("AuthLoginRequest") {

    override fun requestMethod() = METHOD.POST

    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["email"] = email
        map["register_token"] = registerToken
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * The signed fields above go in a form body, so the URL carries no register token.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), getRequestParamsString())
    }

    /**
     * No slash is inserted between the two parts, so an endpoint URL of base/ yields
     * base/mobile/register_social_user/. The endpoint URL must therefore end with a slash.
     */
    override fun getUrl(endpoint: Endpoint): String = endpoint.getUrl() + getPath()

    override fun getPath(): String {
        return "mobile/register_social_user/"
    }

    override fun needLogResponseBody() = true

}
