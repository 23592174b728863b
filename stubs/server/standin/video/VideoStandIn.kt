/*
 * Stand-in for the player library's video API and the ad servers it reaches (the real ones can't be
 * had here). It runs inside the test JVM on MockWebServer, on a free local port: `api/` answers
 * play/options/{id} and play/trackinfo/{id}/ for the few videos it holds (plain, live, adult,
 * blocked, ads); `hls/` serves a small HLS master and media playlist (one 60 s segment of AAC frames) whose variant URLs carry
 * `i=<width>x<height>_<kbps>`; `vast/wrapper?hops=N` is a VAST wrapper chain of N hops ending in
 * `vast/inline`, an InLine ad with an MP4 creative (`media/ad.mp4`, a 10 s MP4 with one text track),
 * tracking pixels under `pixel/` and a 5 s skip time. Pixels (`pixel/`, `stat/`) and log lines
 * (`dbg/player_stat`) get an empty 200. Every request is kept in [received].
 */
package standin.video

import com.google.gson.Gson
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.channels.Channels
import java.util.Collections
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class VideoStandIn {
    private val server = MockWebServer()
    private val received0 = Collections.synchronizedList(ArrayList<HttpUrl>())
    /** Every request's URL, in arrival order. */
    val received: List<HttpUrl> get() = synchronized(received0) { ArrayList(received0) }
    /** The server's root, `http://127.0.0.1:<port>/`; the video API is under `api/`. */
    lateinit var url: String
        private set
    val apiUrl get() = "${url}api/"

    fun start(): VideoStandIn {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                received0.add(request.requestUrl!!)
                return answer(request.requestUrl!!)
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        url = "http://127.0.0.1:${server.port}/"
        return this
    }

    fun shutdown() = server.shutdown()

    /** The paths received (relative to [url]) that start with [prefix]. */
    fun paths(prefix: String) = received.map { it.encodedPath().removePrefix("/") }.filter { it.startsWith(prefix) }

    private fun options(id: String): Map<String, Any?>? {
        val hls = "${url}hls/$id/master.m3u8"
        val stat = listOf(mapOf("name" to "statload", "url_template" to "${url}stat/load?cid={{cid}}&trackid={{trackid}}"),
            mapOf("name" to "adstartpreroll", "url_template" to "${url}stat/adstart?type=preroll"))
        return when (id) {
            "plain", "adult" -> mapOf("video_balancer" to mapOf("m3u8" to hls), "stat" to stat)
            "live" -> mapOf("live_streams" to mapOf("hls" to listOf(mapOf("url" to hls, "is_dvr" to true))), "stat" to stat)
            "blocked" -> mapOf("detail" to mapOf("type" to "blocking", "url" to "${url}why/blocked", "languages" to listOf(
                mapOf("lang" to "en", "title" to "Blocked", "description" to "Not available in your region", "url_title" to "Why?"))))
            "ads" -> mapOf("video_balancer" to mapOf("m3u8" to hls), "stat" to stat, "mobile" to true,
                "advert" to listOf(
                    mapOf("name" to "preroll1", "url_template" to "${url}vast/wrapper?hops=1&eid1={{eid1}}&cid={{cid}}&pos={{contentCurrentPosition}}&x={{unknown}}", "xmltimeout" to 5),
                    mapOf("name" to "preroll2", "url_template" to "${url}vast/wrapper?hops=1&second=1", "xmltimeout" to 5),
                    mapOf("name" to "midroll", "url_template" to "${url}vast/inline?midroll=1", "start" to 0)),
                "limits" to listOf(mapOf("name" to "preroll", "limit" to 1)))
            else -> null
        }
    }

    private fun trackinfo(id: String) = mapOf("id" to id, "track_id" to 7000 + id.length, "title" to "Video $id", "duration" to 60_000,
        "is_licensed" to true, "author" to mapOf("id" to 5, "name" to "Author"), "pg_rating" to mapOf("age" to if (id == "adult") 18 else 0))

    private fun answer(u: HttpUrl): MockResponse {
        val p = u.encodedPath().removePrefix("/")
        val seg = p.trimEnd('/').split("/")
        return when {
            p.startsWith("api/play/options/") -> options(seg[3])?.let { json(200, it) }
                ?: json(404, mapOf("detail" to mapOf("type" to "not_found")))
            p.startsWith("api/play/trackinfo/") -> if (options(seg[3]) != null) json(200, trackinfo(seg[3])) else json(404, mapOf<String, Any>())
            p.endsWith("master.m3u8") -> text("application/vnd.apple.mpegurl", "#EXTM3U\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nv.m3u8?i=640x360_800\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nv.m3u8?i=1280x720_2500\n")
            p.endsWith("v.m3u8") -> text("application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:60\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:60.0,\nseg0.aac\n" +
                    if (seg[1] == "live") "" else "#EXT-X-ENDLIST\n")
            p.endsWith(".aac") -> MockResponse().setHeader("Content-Type", "audio/aac").setBody(Buffer().write(AAC))
            p == "vast/wrapper" -> {
                val hops = u.queryParameter("hops")!!.toInt()
                val next = if (hops > 1) "${url}vast/wrapper?hops=${hops - 1}" else "${url}vast/inline"
                vast("<Wrapper><AdSystem>standin</AdSystem><VASTAdTagURI><![CDATA[$next]]></VASTAdTagURI>" +
                    "<Impression><![CDATA[${url}pixel/wrapper-impression]]></Impression></Wrapper>")
            }
            p == "vast/inline" -> vast("<InLine><AdSystem>standin</AdSystem><AdTitle>Ad</AdTitle>" +
                "<Impression><![CDATA[${url}pixel/impression]]></Impression><Creatives><Creative><Linear>" +
                "<Duration>00:00:10</Duration><TrackingEvents>" +
                listOf("start", "firstQuartile", "midpoint", "complete", "close").joinToString("") {
                    "<Tracking event=\"$it\"><![CDATA[${url}pixel/$it]]></Tracking>"
                } + "</TrackingEvents><VideoClicks><ClickThrough><![CDATA[${url}ad/site]]></ClickThrough></VideoClicks>" +
                "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">" +
                "<![CDATA[${url}media/ad.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>" +
                "<Extensions><Extension type=\"skipTime2\">00:05</Extension><Extension type=\"isClickable\">1</Extension>" +
                "<Extension type=\"linkTxt\">Advertiser</Extension></Extensions></InLine>")
            p == "media/ad.mp4" -> MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(AD_MP4))
            p.startsWith("pixel/") || p.startsWith("stat/") || p.startsWith("dbg/player_stat") -> MockResponse()
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(code: Int, body: Any) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(Gson().toJson(body))
    private fun text(type: String, body: String) = MockResponse().setHeader("Content-Type", type).setBody(body)
    private fun vast(ad: String) = text("application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"1\">$ad</Ad></VAST>")

    private companion object {
        /** Eight ADTS frames (AAC LC, 44.1 kHz, stereo, 64 bytes each): a segment ExoPlayer can read, nothing it can decode. */
        val AAC = ByteArray(8 * 64) { i -> listOf(0xFF, 0xF1, 0x50, 0x80, 0x08, 0x1F, 0xFC).getOrElse(i % 64) { 0 }.toByte() }
        val AD_MP4: ByteArray = ByteArrayOutputStream().also { out ->
            val track = TextTrackImpl().apply { subs.add(TextTrackImpl.Line(0, 10_000, "ad")) }
            DefaultMp4Builder().build(Movie().apply { addTrack(track) }).writeContainer(Channels.newChannel(out))
        }.toByteArray()
    }
}
