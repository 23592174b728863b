/*
 * Describes a GET to mobile/user/ that authenticates with a User-Authorization header of the form
 * key=token, sends fixed device fields and parses the reply as a ProfileResponse.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest

class ProfileRequest(
    token: String
) : BaseJsonRequest<ProfileResponse>("ProfileRequest") {

    init {
        // The header is added once at construction, so every use of this instance carries it.
        this.addHeader("User-Authorization", "key=$token")
    }

    override fun requestMethod() = METHOD.GET

    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    override fun getPath(): String {
        return "mobile/user/"
    }

    override fun needLogResponseBody() = true

}
