/*
 * Describes a GET to mobile/get_user_facebook/ that carries the given code plus fixed device_id
 * and device_type values, with the reply parsed as a ProfileResponse.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest

class AuthFbRequest(
    private val code: String
) : BaseJsonRequest<ProfileResponse>("AuthFbRequest") {

    override fun requestMethod() = METHOD.GET

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // Base parameters go in first, so any key set below with the same name replaces the base
        // value.
        super.getParamsToMap(map)
        map["code"] = code
        map["device_id"] = "1"
        map["device_type"] = "2"
    }
    override fun getPath(): String {
        return "mobile/get_user_facebook/"
    }

    override fun needLogResponseBody() = true

}
