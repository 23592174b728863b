package ru.renritec.rutubeplayer.player.controller.ads.vpaidjs

import android.content.Context

/**
 * The scripts of the ads' web pages, read from the assets.
 */
object VpaidJsAdsController {

    fun htmlFromAssets(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }
}
