/*
 * Builds playback log requests whose whole query string is a pipe-separated list of positional
 * fields. The caller sets the mutable p-fields. getLogParams turns them into strings in fixed
 * p3–p19 order and appends optional tagged extras. getRequestParamsString percent-encodes and
 * joins them, and getUrl attaches the result to the endpoint URL. Subclasses extend getLogParams
 * by calling super and appending tagged entries, so those always follow the shared fields.
 */
package ru.renritec.rutubeapi.network.log.events

import android.net.Uri
import android.text.TextUtils
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.log.constants.RtLogAppOs
import ru.renritec.rutubeapi.network.log.constants.RtLogAppType
import ru.renritec.rutubeapi.network.log.constants.RtLogContentType
import ru.renritec.rutubeapi.network.log.constants.RtLogHdFlag
import ru.renritec.rutubeapi.network.log.constants.RtLogPaidStatus
import ru.renritec.rutubeapi.network.log.constants.RtLogVersion
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoProtocol
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.request.base.BaseRequest

abstract class BaseLogEvent<T : RtLogResponse> : BaseRequest<T>() {

    /**
     * The query has no key=value pairs; it is just the joined field list, e.g. the endpoint URL
     * followed by ?4.4|guid||sess|….
     */
    override fun getUrl(endpoint: Endpoint): String = "${endpoint.getUrl()}?${getRequestParamsString()}"

    override fun getRequestParamsString(): String {
        // Each value is encoded with ':' left literal so tags like BW:120 stay readable, while a
        // '|' inside a value becomes %7C and cannot be mistaken for a separator.
        val params = getLogParams().map { param ->
            Uri.encode(param, ALLOWED_URI_CHARS)
        }
        return TextUtils.join("|", params)
    }

    open fun getLogParams(): ArrayList<String> {
        //p3
        val p3_version = this.p3_version
        //p4
        val p4_app_guid = this.p4_app_guid
        //p5 (masked with xor)
        val p5_user_id = if (this.p5_user_id == 0L) "" else (this.p5_user_id xor 0x3039).toString()
        //p6
        val p6_session_guid = this.p6_session_guid
        //p7
        val p7_video_number = this.p7_video_number
        //p8
        val p8_request_number = this.p8_request_number
        //p9
        val p9_video_quality = this.p9_video_quality?.code ?: ""
        //p10
        val p10_app_type = this.p10_app_type.code.toString()
        //p11
        val p11_app_name = this.p11_app_name.code
        //p12
        val p12_content_type = this.p12_content_type.code
        //p13
        val p13_content_id = this.p13_content_id
        //p14
        val p14_stream_id = this.p14_stream_id
        //p15
        val p15_hd_flag = this.p15_hd_flag.code
        //p16
        val p16_edge = this.p16_edge
        //p17
        val p17_bitrate_kbps = if (this.p17_bitrate_kbps == 0) "" else this.p17_bitrate_kbps.toString()
        //p18
        val p18_paid_status = this.p18_paid_status.code
        //p19
        val p19_video_protocol = this.p19_video_protocol.code

        // Order is the protocol: list index i holds field p(i+3), and empty values must stay in
        // place so later fields keep their positions.
        var params = arrayListOf(
            p3_version.version, p4_app_guid, p5_user_id, p6_session_guid,
            p7_video_number.toString(), p8_request_number.toString(), p9_video_quality,
            p10_app_type, p11_app_name, p12_content_type, p13_content_id, p14_stream_id,
            p15_hd_flag, p16_edge, p17_bitrate_kbps, p18_paid_status, p19_video_protocol
        )

        // Tagged extras are added only when non-zero; a speed of 5000 gives BW:5000, placed after
        // p19.
        if (lastChunkDownloadSpeed != 0L) {
            params.add("BW:$lastChunkDownloadSpeed")
        }
        if (droppedFramesPerSecond != 0) {
            params.add("FRMD:$droppedFramesPerSecond")
        }

        return params
    }
    override fun needLogResponseBody(): Boolean = false

    /**
     * Ignores the body and returns a fresh responseClass instance, which needs a no-arg
     * constructor.
     */
    override fun parseResponse(string: String?): T {
        return responseClass.newInstance()
    }


    var p1_timestamp: Long = 0
    var p2_ip: String = ""
    var p3_version: RtLogVersion = RtLogVersion.VERSION_4_4
    var p4_app_guid: String = ""
    var p5_user_id: Long = 0
    var p6_session_guid: String = ""
    var p7_video_number: Int = 0
    var p8_request_number: Int = 0
    var p9_video_quality: RtLogVideoQuality? = RtLogVideoQuality.AUTO
    var p10_app_type: RtLogAppOs = RtLogAppOs.Android
    var p11_app_name: RtLogAppType = RtLogAppType.RenritecAndroidApp
    var p12_content_type: RtLogContentType = RtLogContentType.NONE
    var p13_content_id: String = ""
    var p14_stream_id: String = ""
    var p15_hd_flag: RtLogHdFlag = RtLogHdFlag.NONE
    var p16_edge: String = ""
    var p17_bitrate_kbps: Int = 0
    var p18_paid_status: RtLogPaidStatus = RtLogPaidStatus.NONE
    var p19_video_protocol: RtLogVideoProtocol = RtLogVideoProtocol.HLS
    var lastChunkDownloadSpeed: Long = 0
    var droppedFramesPerSecond: Int = 0

    private companion object {
        const val ALLOWED_URI_CHARS = ":"
    }
}
