/*
 * Serves canned responses from app assets in place of real network calls. At construction each URL
 * key is compiled into a regex. execRequestSync builds the full URL from the request and the
 * endpoint's GET parameters, and the first regex that matches it names an asset under
 * test/network/. A matched request sleeps for the request's debug delay, reads the asset as text
 * and builds a response with status 200, or 404 if reading failed. Requests that match nothing go
 * to the parent executor. The companion's testVideos list pairs labels with ids, many of which
 * match the mock keys.
 */
package ru.renritec.rutubeapi.network.executor

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import com.norrenor.utils.Functions
import ru.renritec.rutubeapi.network.utils.addParametersToUrl

open class RtDebugNetworkExecutor(context: Context, endpoint: Endpoint, loggingEnabled: Boolean = true, authDelegate: RtAuthDelegate?):
        RtNetworkExecutor(context, endpoint, loggingEnabled, authDelegate) {

    companion object {
        /**
         * Prepended to every mock asset name, so "vast/empty.xml" is opened as
         * "test/network/vast/empty.xml".
         */
        private const val DEBUG_URL_PREFIX = "test/network/"

        /**
         * Ids that start with DEBUG_ fall under the mock keys below. The plain "DEBUG_" id is
         * caught only by the generic "options/DEBUG_" and "trackinfo/DEBUG_" keys.
         */
        val testVideos = arrayListOf(
            TestVideo("Moana trailer [RENRITEC]", "31b8b34f080f218064d3358775a4f59f"),
            TestVideo("Dash DRM [LOCAL]", "DEBUG_DASH_DRM"),
            TestVideo("Vpaid JS preroll", "DEBUG_VPAID_JS"),
            TestVideo("MRAID JS preroll", "DEBUG_MRAID_JS"),
            TestVideo("Preroll, current test [LOCAL]", "DEBUG_WRAPPER_DEFAULT_ROLL"),
            TestVideo("Pausebanner, start 10, delay 5, count 3 [LOCAL]", "DEBUG_PAUSEBANNER"),
            TestVideo("Preroll, double media file [LOCAL]", "DEBUG_DOUBLE_MEDIA_FILE"),
            TestVideo("Pauseroll and pauserollblock", "DEBUG_PAUSEROLLS"),
            TestVideo("2 prerolls: nobanner and clickable [LOCAL]", "DEBUG_DOUBLE_PREROLL"),
            TestVideo("3 prerolls: all clickable [LOCAL]", "DEBUG_TRIPLE_PREROLL"),
            TestVideo("Preroll, clickable [LOCAL]", "DEBUG_"), // some pars from trackinfo are taken from mock
            TestVideo("Postroll [LOCAL]", "DEBUG_POSTROLL"),
            TestVideo("Preroll. not clickable [LOCAL]", "DEBUG_PREROLL_NOCLICK"),
            TestVideo("Midroll, cuepoint at 5 sec [LOCAL]", "DEBUG_CUEPOINT_5_sec"),
            TestVideo("Midroll, at 10 sec [LOCAL]", "DEBUG_MIDROLL"),
            TestVideo("Midroll, at 10 sec, count = 2 [LOCAL]", "DEBUG_MIDROLL_COUNT_2"),
            TestVideo("3 midrolls, at 10 sec [LOCAL]", "DEBUG_TRIPLE_MIDROLL"),
            TestVideo("Video 18+ [RENRITEC]", "da100ee5d0c5c215c3e0d8bd51b761db"),
            TestVideo("ТНТ. Best, Полчаса юмора про коррупцию [RENRITEC]", "e6e4176cde05acca02c9dee846e0b05e"),
            TestVideo("ТНТ. Best, Полчаса юмора про актёров [RENRITEC]", "c33c1c22d34327d864ad9e62bd536052"),
            TestVideo("Live stream without DVR [RENRITEC]", "546602986e6a424d74d594876ddb3f04"),
            TestVideo("Live stream with DVR [RENRITEC]", "42a58f895935bbf495089a2e1fe15e46")
        )

    }

    /**
     * Holds regex and asset pairs in insertion order; mockUrl uses the first match, so order
     * decides which asset wins.
     */
    private var urlMocks = mutableListOf<Pair<Pattern, String>>()

    /**
     * The keys are regex text, not literals, because each is wrapped in ".*" and compiled.
     */
    init {
        val mocks = arrayListOf<Pair<String, String>>()
        mocks.add(Pair("VAST/DEBUG_VPAID_JS", "vast/vpaid_js.xml"))
        mocks.add(Pair("VAST/DEBUG_MRAID_JS", "vast/mraid_js.xml"))
        mocks.add(Pair("VAST/DEBUG_NOBANNER", "vast/nobanner.xml"))
        mocks.add(Pair("VAST/DEBUG_CURRENT_TEST", "vast/current_test.xml"))
        mocks.add(Pair("VAST/DEBUG_DOUBLE_MEDIA_FILE", "vast/roll_double_media_file.xml"))
        mocks.add(Pair("VAST/DEBUG_CLICKABLE_ROLL", "vast/default_roll.xml"))
        mocks.add(Pair("VAST/DEBUG_WRAPPER_DEFAULT_ROLL", "vast/wrapper_default_roll.xml"))
        mocks.add(Pair("VAST/DEBUG_NOCLICK_ROLL", "vast/non_clickable_roll.xml"))
        mocks.add(Pair("VAST/DEBUG_EVENT", "vast/empty.xml"))

        mocks.add(Pair("options/DEBUG_DASH_DRM", "options/options_dash_drm.json"))
        mocks.add(Pair("options/DEBUG_PREROLL_CURRENT_TEXT", "options/options_preroll_skip_test.json"))
        mocks.add(Pair("options/DEBUG_VPAID_JS", "options/vpaid_js.json"))
        mocks.add(Pair("options/DEBUG_MRAID_JS", "options/mraid_js.json"))
        mocks.add(Pair("options/DEBUG_TRIPLE_PREROLL", "options/triple_preroll.json"))
        mocks.add(Pair("options/DEBUG_DOUBLE_MEDIA_FILE", "options/preroll_double_media_file.json"))
        // COUNT_2 must stay before "options/DEBUG_MIDROLL": a URL containing
        // "options/DEBUG_MIDROLL_COUNT_2" also matches ".*options/DEBUG_MIDROLL.*", so moving it
        // later would serve midroll.json instead.
        mocks.add(Pair("options/DEBUG_MIDROLL_COUNT_2", "options/midroll_count_2.json"))
        mocks.add(Pair("options/DEBUG_MIDROLL", "options/midroll.json"))
        mocks.add(Pair("options/DEBUG_WRAPPER_DEFAULT_ROLL", "options/preroll_wrapper.json"))
        mocks.add(Pair("options/DEBUG_POSTROLL", "options/postroll.json"))
        mocks.add(Pair("options/DEBUG_PAUSEROLLS", "options/pauseroll_and_pauserollblock.json"))
        mocks.add(Pair("options/DEBUG_PAUSEBANNER", "options/pausebanner.json"))
        mocks.add(Pair("options/DEBUG_PAUSEBANNER", "options/pausebanner.json"))
        mocks.add(Pair("options/DEBUG_TRIPLE_MIDROLL", "options/triple_midroll.json"))
        mocks.add(Pair("options/DEBUG_CUEPOINT_5_sec", "options/midroll.json"))
        mocks.add(Pair("options/DEBUG_PREROLL_NOCLICK", "options/options_preroll_not_clickable.json"))
        // Catch-all for any options/DEBUG_ id, so it must remain after every more specific options
        // key.
        mocks.add(Pair("options/DEBUG_", "options/options_preroll_clickable.json"))

        mocks.add(Pair("trackinfo/DEBUG_CUEPOINT_5_sec", "trackinfo/trackinfo_cuepoints.json"))
        // Catch-all for trackinfo. Only DEBUG_CUEPOINT_5_sec gets its own trackinfo file; every
        // other trackinfo/DEBUG_ URL gets the default.
        mocks.add(Pair("trackinfo/DEBUG_", "trackinfo/default_trackinfo.json"))
        // append mocks
        for ((k, v) in mocks) {
            urlMocks.add(Pattern.compile(".*${k}.*", Pattern.MULTILINE) to v)
        }
    }

    /**
     * @param request Объект запроса.
     * @see RtNetworkExecutor.execRequestSync
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(InterruptedException::class)
    override fun <E : BaseResponse, T : BaseRequest<out E>> execRequestSync(request: T): E {
        // Reads the endpoint once, so the URL and the GET parameters come from the same object.
        val endpoint = this.endpoint
        val urlPattern = request.getUrl(endpoint).trim()
        val getParams = endpoint.getAdditionalGetParameters()

        //add GET parameters to current url
        val completeUrl = urlPattern.toString().addParametersToUrl(getParams)!!

        val mock = mockUrl(completeUrl)
        return if (mock != null) {
            if (this.loggingEnabled) {
                Functions.log(tag, "Debug request: $completeUrl")
            }
            // Blocks the calling thread to mimic network latency. An interrupt surfaces as
            // InterruptedException, as declared.
            Thread.sleep(request.debugDelayMillis())
            val response = loadAssetTextAsString(context, mock)
            // A missing or unreadable asset yields null, which is passed on together with status
            // 404 instead of throwing.
            createResponseFromString(request, response, if (response != null) 200 else 404)
        } else
            super.execRequestSync(request)
    }

    /**
     * Returns the asset's lines joined with '\n' and no trailing newline, or null on any
     * IOException while opening or reading.
     */
    private fun loadAssetTextAsString(context: Context, name: String): String? {
        var bReader: BufferedReader? = null
        return try {
            val sBuilder = StringBuilder()
            val inputStream = context.assets.open(name)
            bReader = BufferedReader(InputStreamReader(inputStream))
            var str: String? = null
            var isFirst = true
            // readLine gives null at end of stream. The also block copies each non-null line into
            // str before the loop body appends it.
            while (bReader.readLine()?.also { str = it } != null) {
                if (isFirst)
                    isFirst = false
                else
                    sBuilder.append('\n')
                sBuilder.append(str)
            }
            sBuilder.toString()
        } catch (e: IOException) {
            Log.e(tag, "Error opening asset $name")
            null
        } finally {
            // The reader is null if open failed, so there is nothing to close then. A close
            // failure is only logged and does not change the result.
            if (bReader != null)
                try {
                    bReader.close()
                } catch (e: IOException) {
                    Log.e(tag, "Error closing asset $name")
                }
        }
    }

    private fun matches(regexp: Pattern, test: String): Boolean {
        // matches() needs the whole string to match, not a substring, which is why the keys are
        // wrapped in ".*".
        return regexp.matcher(test).matches()
    }

    private fun mockUrl(url: String): String? {
        for ((regexp, asset) in urlMocks) {
            if (matches(regexp, url))
                // Returns on the first match, so earlier entries take priority over later ones
                // that would also match.
                return DEBUG_URL_PREFIX + asset
        }
        return null
    }

}
