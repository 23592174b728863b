/*
 * Describes a GET to mobile/recover_password/ that sends the email with fixed device fields and
 * parses the reply as a ProfileResponse.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest

class AuthRecoverRequest(
        private val email: String
) : BaseJsonRequest<ProfileResponse>("AuthRecoverRequest") {

    override fun requestMethod() = METHOD.GET

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // Base parameters go in first, then these keys, which overwrite any duplicates.
        super.getParamsToMap(map)
        map["email"] = email
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    override fun getPath(): String {
        return "mobile/recover_password/"
    }

    override fun needLogResponseBody() = true

}
