/*
 * Outcome of VK sign-in: Success holds the authorization code, Error the error fields, Gson-named
 * like the redirect parameters.
 */
package com.norrenor.ui.fragment.auth.vk

import com.google.gson.annotations.SerializedName

sealed class VkAuthResult {
    data class Success(val code: String) : VkAuthResult()

    data class Error(
        val error: String,
        @SerializedName("error_description")
        val errorDescription: String,
        @SerializedName("error_reason")
        val errorReason: String
    ) : VkAuthResult()
}
