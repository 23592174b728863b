/*
 * Describes a GET to mobile/get_user_vkontakte/ that sends the given code and fixed device fields,
 * with the reply parsed as a ProfileResponse. It matches the Facebook variant except for the path.
 */
package com.norrenor.network.request.auth

import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest

class AuthVkRequest(
        private val code: String
) : BaseJsonRequest<ProfileResponse>("AuthVkRequest") {

    override fun requestMethod() = METHOD.GET

    override fun getParamsToMap(map: HashMap<String, Any>) {
        super.getParamsToMap(map)
        map["code"] = code
        map["device_id"] = "1"
        map["device_type"] = "2"
    }

    override fun getPath(): String {
        return "mobile/get_user_vkontakte/"
    }

    override fun needLogResponseBody() = true

}
