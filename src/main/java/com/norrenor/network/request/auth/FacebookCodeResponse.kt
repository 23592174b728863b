/*
 * JSON reply that holds the code field, exposed as authCode, which may be null.
 */
package com.norrenor.network.request.auth

import com.google.gson.annotations.SerializedName
import com.norrenor.network.request.base.BaseJsonResponse

data class FacebookCodeResponse(
    @SerializedName("code") val authCode: String?
) : BaseJsonResponse()
