/*
 * Handles navigation, page-load and error events of the MRAID ad WebView by forwarding them to
 * MraidWebViewClientListener. It never lets the WebView navigate by itself. Requests for the MRAID
 * script are answered from the app's bundled assets instead of the network. Scale changes are
 * swallowed.
 */
package ru.renritec.rutubeplayer.player.controller.ads.mraidjs

import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.io.ByteArrayInputStream

import ru.renritec.rutubeplayer.player.controller.ads.vpaidjs.VpaidJsAdsController

class MraidWebViewClient(private val listener: MraidWebViewClientListener) : WebViewClient() {

    /**
     * Returns true for every URL, null included, so the WebView never loads a link itself. Each
     * non-null URL goes to the listener to be opened as an external page.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if(url != null) {
            listener.onOpenExternalPage(url)
        }
        return true
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished(view.canGoBack(), url)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        listener.onReceiveError(description)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // The match is a substring test, so any request whose URL contains MRAID_SCRIPT_PATH
        // anywhere gets the bundled mraid/mraid.js, served as JavaScript. All other requests take
        // the default path.
        if(url != null && url.contains(MraidAdsController.MRAID_SCRIPT_PATH)) {
            val inputStream = ByteArrayInputStream(VpaidJsAdsController
                    .htmlFromAssets(view?.context!!, "mraid/mraid.js").toByteArray())
            return WebResourceResponse("application/javascript", "UTF-8", inputStream)
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        // scale changes are ignored
    }
}
