/*
 * Gson model of the mobile API user record. Its snake_case JSON keys map to camelCase properties,
 * and every field is nullable.
 */
package com.norrenor.network.request.auth

import com.google.gson.annotations.SerializedName

data class MobileApiUser(
    val id: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("access_token") val accessToken: String?,
    val created: String?,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("device_type") val deviceType: String?
)
