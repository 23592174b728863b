/*
 * Shows an MRAID creative in a WebView. play builds a page that first loads the MRAID script from
 * the creative's own origin and then the creative, attaches the page to the player view, and sets
 * the ad controls. The first finished page load starts the ad: it tells the script it is ready,
 * then tracks the impression and the start. The page's commands arrive on the Bridge, are posted
 * to the main thread, and become a close, an open, a calendar insert or a picture download. stop
 * detaches and destroys the WebView, and a load error ends the ad with MraidJsException.
 */
package ru.renritec.rutubeplayer.player.controller.ads.mraidjs

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.text.SimpleDateFormat
import java.util.Locale
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.vast.VastEventTracker
import ru.renritec.rutubeapi.network.vast.model.VastMediaFile
import ru.renritec.rutubeplayer.model.ads.RtAdContentType
import ru.renritec.rutubeplayer.model.ads.parseSupportedContentType
import ru.renritec.rutubeplayer.player.controller.RtPlayerView
import ru.renritec.rutubeplayer.player.controller.ads.AdControllerListener
import ru.renritec.rutubeplayer.player.controller.ads.BaseAdController
import ru.renritec.rutubeplayer.player.controller.ads.exception.MraidJsException
import ru.renritec.rutubeplayer.player.controller.ads.mraidjs.helper.MraidCalendarEvent
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo

/**
 * Shows an MRAID creative (a script or an HTML page) in a WebView over the player. The page first
 * loads the bundled mraid/mraid.js (MraidWebViewClient answers MRAID_SCRIPT_PATH from the assets),
 * which gives the creative `window.mraid`; its commands (MraidCommands) come back through the
 * `RenritecMraid` JavaScript interface.
 */
class MraidAdsController(
    private val context: Context,
    private val mediaFile: VastMediaFile,
    private val networkExecutor: RtNetworkExecutor,
    adControllerListener: AdControllerListener,
    vastEventTracker: VastEventTracker,
    adPlayingInfo: AdPlayingInfo,
    private val view: RtPlayerView
) : BaseAdController(adControllerListener, vastEventTracker, adPlayingInfo), MraidWebViewClientListener {

    /**
     * Null before play and after stop; stop, pause and resume each check it before touching the
     * page.
     */
    private var webView: WebView? = null
    /**
     * Keeps onPageFinished from starting the ad twice when the page reports finishing again.
     */
    private var started = false
    /**
     * JavascriptInterface methods run on a WebView thread, not the main one, so Bridge posts each
     * command through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun play() {
        val url = mediaFile.url?.trim()
        // A null, empty or whitespace-only url has nothing to load.
        if (url.isNullOrBlank()) {
            // nothing to show: ends as a skipped ad does
            onSkip()
            return
        }
        // Keeps the scheme and host of the creative's url, replaces the path with
        // MRAID_SCRIPT_PATH, and drops the query and fragment, so the script is requested from the
        // creative's own origin, where MraidWebViewClient answers it.
        val scriptUrl = Uri.parse(url).buildUpon().encodedPath(MRAID_SCRIPT_PATH).clearQuery().fragment(null).build()
        // A script creative is included as is; an HTML one is read (same origin: the page's base is
        // its url) and written into the page after the MRAID script.
        val creative = if (mediaFile.contentType.parseSupportedContentType() == RtAdContentType.JAVASCRIPT) {
            "<script src=\"$url\"></script>"
        } else {
            "<script>var r=new XMLHttpRequest();r.open('GET',location.href,false);r.send();document.write(r.responseText);</script>"
        }
        // JavaScript must be on for mraid.js and the creative. The interface name has to match the
        // RenritecMraid calls in the script, and the base URL is the creative's url, so
        // location.href in the HTML branch reads the creative itself.
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.userAgentString = networkExecutor.userAgent
            webViewClient = MraidWebViewClient(this@MraidAdsController)
            addJavascriptInterface(Bridge(), "RenritecMraid")
            loadDataWithBaseURL(
                url,
                "<html><head><script src=\"$scriptUrl\"></script></head><body style=\"margin:0\">$creative</body></html>",
                "text/html", "UTF-8", null
            )
        }
        view.setWebView(webView)
        val uiInfo = adPlayingInfo.uiInfo
        // Without uiInfo, the skip button and the link both stay hidden; the link needs uiInfo and
        // canOpenLink. The playback and time-left controls are hidden.
        view.setAdSkipButtonVisible(uiInfo?.closeAdButtonVisible ?: false)
        view.setAdLinkVisible(uiInfo != null && uiInfo.canOpenLink)
        view.setAdLinkText(uiInfo?.linkText)
        view.setAdPlaybackVisible(false)
        view.setAdTimeLeftVisible(false)
    }

    /**
     * Detaches the page from the view before destroying it; a second call finds webView null and
     * only clears it again.
     */
    override fun stop() {
        webView?.let {
            view.setWebView(null)
            it.destroy()
        }
        webView = null
    }

    override fun pause() {
        super.pause()
        // Hands the page's viewability to the script through its _setViewable function.
        webView?.evaluateJavascript("mraid._setViewable(false)", null)
    }

    override fun resume() {
        super.resume()
        webView?.evaluateJavascript("mraid._setViewable(true)", null)
    }

    override fun onOpenExternalPage(url: String) {
        open(url)
    }

    override fun onPageFinished(canGoBack: Boolean, url: String?) {
        if (started) return
        started = true
        // The order is: the script is told it is ready, then the impression and start events are
        // tracked, and last the listener learns the ad started.
        webView?.evaluateJavascript("mraid._ready()", null)
        vastEventTracker.onAdImpression()
        vastEventTracker.onAdStarted()
        adControllerListener.onAdStarted()
    }

    /**
     * Tracks the load error, tears the page down, then finishes the ad with the description, or
     * empty text when the description is null.
     */
    override fun onReceiveError(description: String?) {
        vastEventTracker.onErrorLoading()
        stop()
        adControllerListener.onAdFinished(MraidJsException(description.orEmpty()))
    }

    /**
     * Every open, whether from leaving the page or from the open command, is tracked as a click
     * before the listener gets the url.
     */
    private fun open(url: String) {
        vastEventTracker.onClick(true)
        adControllerListener.goToUrl(url)
    }

    private fun createCalendarEvent(event: MraidCalendarEvent) {
        // The title falls back to the summary when the event has none.
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(CalendarContract.Events.TITLE, event.title ?: event.summary)
            .putExtra(CalendarContract.Events.DESCRIPTION, event.summary)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
        // Each time is added only when it parses, so an unreadable begin or end leaves that field
        // for the calendar app to fill.
        parseTime(event.beginTime)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
        parseTime(event.endTime)?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
        context.startActivity(intent)
    }

    /** MRAID dates are W3C times, e.g. "2024-05-01T18:00:00+03:00"; null when unreadable. */
    private fun parseTime(time: String?): Long? = try {
        // The pattern needs seconds and an offset ("Z" also fits XXX); a time without seconds
        // throws and gives null.
        time?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(it)?.time }
    } catch (e: Exception) {
        null
    }

    /**
     * Only http and https urls are downloaded, and others are dropped. The permission request goes
     * to the view, and the download is enqueued straight after without waiting for an answer; a
     * notification shows when it completes.
     */
    private fun storePicture(url: String) {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return
        view.requestWriteExternalStoragePermission()
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(
            DownloadManager.Request(uri).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }

    /** Called by mraid.js as RenritecMraid.command(name, jsonArgument). */
    private inner class Bridge {
        @JavascriptInterface
        fun command(name: String, argument: String?) {
            // Each command is handled on the main thread, where the WebView and the player view
            // live.
            mainHandler.post {
                when (name) {
                    // close ends the ad in the same way as a skip.
                    MraidCommands.CLOSE.code -> onSkip()
                    MraidCommands.OPEN.code -> argument?.let { open(it) }
                    MraidCommands.CALENDAR_EVENT.code -> {
                        // A null argument parses as an empty object, giving an event whose fields
                        // are all null; malformed JSON gives null and no calendar insert. Names
                        // that match no command fall through and do nothing.
                        val event: MraidCalendarEvent? = try {
                            Gson().fromJson(argument ?: "{}", MraidCalendarEvent::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        event?.let { createCalendarEvent(it) }
                    }
                    MraidCommands.STORE_PICTURE.code -> argument?.let { storePicture(it) }
                }
            }
        }
    }

    companion object {
        /** The MRAID script's path, answered by MraidWebViewClient. */
        internal const val MRAID_SCRIPT_PATH = "/renritec/mraid_logic.js"
    }
}
