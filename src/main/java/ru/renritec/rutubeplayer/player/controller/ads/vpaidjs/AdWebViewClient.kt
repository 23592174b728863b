/*
 * Keeps the ad WebView on pages whose URL uses the local scheme. A URL with any other scheme is
 * reported to the listener as leaving the app and is not loaded. Page-finished and load-error
 * events are forwarded to the listener as well.
 */
package ru.renritec.rutubeplayer.player.controller.ads.vpaidjs

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

class AdWebViewClient(
        private val mListener: AdWebViewClientListener
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        val uri: Uri?

        uri = try {
            Uri.parse(url!!)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return false
        }

        return uri?.let { u ->
            if (u.scheme != LOCAL_SCHEME) {
                mListener.onLeaveApp(url)
                return true
            }
            super.shouldOverrideUrlLoading(view, url)
        }
                ?: false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        mListener.onPageFinished(view.canGoBack(), url)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        mListener.onReceiveError()
    }

    companion object {
        const val LOCAL_SCHEME = "local"
    }
}
