package ru.renritec.rutubeplayer.player.controller.ads.mraidjs

/** What MraidWebViewClient reports about the ad's page. */
interface MraidWebViewClientListener {
    fun onOpenExternalPage(url: String)
    fun onPageFinished(canGoBack: Boolean, url: String?)
    fun onReceiveError(description: String?)
}
