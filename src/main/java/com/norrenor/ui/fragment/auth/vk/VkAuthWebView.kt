package com.norrenor.ui.fragment.auth.vk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the VK sign-in pages and reports, once, the redirect URL that carries the OAuth result (the
 * redirect_uri of VkAuthPresenter.vkAuthUrl, with the code or the error in its query or fragment).
 * That URL is not loaded.
 */
class VkAuthWebView : WebView {

    interface ResultUrlCallback {
        fun onResult(url: String)
    }

    private var resultUrlCallback: ResultUrlCallback? = null
    private var reported = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = report(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (report(url)) view.stopLoading() else super.onPageStarted(view, url, favicon)
            }
        }
    }

    fun setAuthResultUrlCallback(callback: ResultUrlCallback) {
        resultUrlCallback = callback
    }

    /**
     * True if url is the redirect; it is passed to the callback the first time.
     */
    private fun report(url: String): Boolean {
        if (!url.startsWith(VkAuthPresenter.VK_REDIRECT_URL)) return false
        if (!reported) {
            reported = true
            resultUrlCallback?.onResult(url)
        }
        return true
    }
}
