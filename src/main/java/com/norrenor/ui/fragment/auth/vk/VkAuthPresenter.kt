/*
 * Builds the VK OAuth authorize URL and turns the redirect URL that comes back into a
 * VkAuthResult. Success needs no error parameter and a non-empty code of exactly VK_CODE_LENGTH
 * characters. Anything else becomes an Error whose missing fields fall back to unknown_error or
 * empty strings.
 */
package com.norrenor.ui.fragment.auth.vk

import android.net.Uri
import android.os.Bundle

class VkAuthPresenter {
    companion object {
        const val VK_APP_ID = 2849353
        const val VK_EXTRA_CODE = "code"
        const val VK_REDIRECT_URL = "https://oauth.vk.com/blank.html"
        private const val VK_EXTRA_ERROR = "error"
        private const val VK_EXTRA_ERROR_DESCRIPTION = "error_description"
        private const val VK_EXTRA_ERROR_REASON = "error_reason"
        private const val VK_UNKNOWN_ERROR = "unknown_error"

        private const val VK_CODE_LENGTH = 18

        private const val VK_API_V = 5.95
    }

    /**
     * The raw string spans several lines only for reading. trimIndent strips the margin and
     * removing newlines joins the parameters into one URL, so each line must end with its own &.
     */
    fun vkAuthUrl(): String {
        return """
            https://oauth.vk.com/authorize?
            client_id=$VK_APP_ID&
            display=mobile&
            redirect_uri=$VK_REDIRECT_URL&
            scope=email&
            response_type=code&
            v=$VK_API_V
        """.trimIndent()
            .replace("\n", "")
    }

    fun parseAuthResultUrl(url: String): VkAuthResult {
        // Result parameters may come in the fragment; turn it into a query to read them
        val uri = Uri.parse(url.replace('#', '?'))
        val code = uri.getQueryParameter(VK_EXTRA_CODE)
        val error = uri.getQueryParameter(VK_EXTRA_ERROR)
        // Example: code=abcdefghijklmnopqr (18 chars) with no error gives Success. A 17-char code,
        // or any non-empty error, gives Error, with error set to unknown_error if none was sent.
        return if (error.isNullOrEmpty() && !code.isNullOrEmpty() && code.length == VK_CODE_LENGTH) {
            VkAuthResult.Success(code)
        } else {
            VkAuthResult.Error(
                error = error ?: VK_UNKNOWN_ERROR,
                errorDescription = uri.getQueryParameter(VK_EXTRA_ERROR_DESCRIPTION) ?: "",
                errorReason = uri.getQueryParameter(VK_EXTRA_ERROR_REASON) ?: ""
            )
        }
    }

    private fun parseVkIntent(bundle: Bundle): VkAuthResult {
        val code = bundle.getString(VK_EXTRA_CODE)
        return if (code.isNullOrEmpty()) {
            val error = bundle.getString(VK_EXTRA_ERROR, VK_UNKNOWN_ERROR)
            val errorDescription = bundle.getString(VK_EXTRA_ERROR_DESCRIPTION, "")
            val errorReason = bundle.getString(VK_EXTRA_ERROR_REASON, "")
            VkAuthResult.Error(
                error = error,
                errorDescription = errorDescription,
                errorReason = errorReason
            )
        } else {
            VkAuthResult.Success(code)
        }
    }
}
