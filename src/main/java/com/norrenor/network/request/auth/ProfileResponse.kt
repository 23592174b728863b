/*
 * Profile reply made of an API user, profile info and a temporary social user, each nullable, so
 * callers must check them before use.
 */
package com.norrenor.network.request.auth

import com.google.gson.annotations.SerializedName
import com.norrenor.network.request.base.BaseJsonResponse

data class ProfileResponse(
    @SerializedName("mobile_api_user") val mobileApiUser: MobileApiUser?,
    val profile: UserProfileInfo?,
    @SerializedName("temporary_social_user") val temporarySocialUser: TemporarySocialUser?
) : BaseJsonResponse() {
}
