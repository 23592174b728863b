/*
 * Describes a POST to mobile/user/logout/ that authenticates with a User-Authorization header
 * built from the given token and reads the reply as a plain BaseJsonResponse. Device fields are
 * added to the parameter map, while getBody sends an empty body.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest
import com.norrenor.network.request.base.BaseJsonResponse
import okhttp3.RequestBody

class AuthLogoutRequest(
    token: String
) : BaseJsonRequest<BaseJsonResponse>("AuthLogoutRequest") {

    init {
        // The header is registered at construction, so every use of this instance carries it, in
        // the form key= followed by the token.
        this.addHeader("User-Authorization", "key=$token")
    }

    override fun requestMethod() = METHOD.POST

    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    /**
     * Zero-byte body with no media type.
     */
    override fun getBody(): RequestBody {
        return RequestBody.create(null, ByteArray(0))
    }

    override fun getPath(): String {
        return "mobile/user/logout/"
    }

    override fun needLogResponseBody() = true

}
