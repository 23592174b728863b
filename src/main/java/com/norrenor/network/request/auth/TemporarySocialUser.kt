/*
 * Carries a social sign-in user's register token and name fields, with Gson mapping token and
 * first/last names to snake_case keys.
 */
package com.norrenor.network.request.auth

import com.google.gson.annotations.SerializedName

data class TemporarySocialUser(
    @SerializedName("register_token") val registerToken: String?,
    val name: String?,
    val avatar: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
)
