package ru.renritec.rutubeplayer.player.controller.ads.vpaidjs

/** What AdWebViewClient reports about the ad's page. */
interface AdWebViewClientListener {
    fun onLeaveApp(url: String?)
    fun onPageFinished(canGoBack: Boolean, url: String?)
    fun onReceiveError()
}
