/*
 * Stamps every event passed to send with shared session and playback fields, then hands it to the
 * network executor. Callers set userId, selectedQuality, currentVideoDetails and
 * lastChunkDownloadSpeedKbps beforehand, and their values are read at send time. A request counter
 * rises with each send, while the video number changes only through incrementVideoNum.
 */
package ru.renritec.rutubeapi.network.log.manager

import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.log.constants.RtLogAppOs
import ru.renritec.rutubeapi.network.log.constants.RtLogAppType
import ru.renritec.rutubeapi.network.log.constants.RtLogContentType
import ru.renritec.rutubeapi.network.log.constants.RtLogHdFlag
import ru.renritec.rutubeapi.network.log.constants.RtLogPaidStatus
import ru.renritec.rutubeapi.network.log.constants.RtLogVersion
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoProtocol
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import ru.renritec.rutubeapi.network.log.events.BaseLogEvent
import com.norrenor.utils.Functions

class RtLogManager(val networkExecutor: RtNetworkExecutor, private val appGuid: String, private val sessionGuid: String, var userId: Long?) {
    /**
     * Copied into each event as its video number, and stays 0 until incrementVideoNum is called.
     */
    private var videoNum = 0
    /**
     * Raised before use, so the first event sent carries 1 and the second carries 2.
     */
    private var logStrNum = 0
    var lastChunkDownloadSpeedKbps = 0L

    var selectedQuality: RtLogVideoQuality? = null

    var currentVideoDetails: RtLogVideoDetails? = null

    init {
        Functions.log("Initing RtLogManager")
    }

    /**
     * Mutates the given event in place and returns the same instance, so the caller keeps its
     * concrete type.
     */
    private fun <T : BaseLogEvent<*>> createBaseEvent(event: T): T {
        event.p1_timestamp = 0L
        event.p2_ip = ""
        event.p3_version = RtLogVersion.VERSION_4_4
        event.p4_app_guid = appGuid
        // A null user id is sent as 0.
        event.p5_user_id = userId ?: 0L
        event.p6_session_guid = sessionGuid
        event.p7_video_number = videoNum
        logStrNum++
        event.p8_request_number = logStrNum
        event.p9_video_quality = selectedQuality
        event.p10_app_type = RtLogAppOs.Android
        event.p11_app_name =  RtLogAppType.RenritecAndroidApp
        // isLicensed true gives RtLicensed and false gives RtByUser, while null or no current
        // video gives NONE.
        val type = currentVideoDetails?.let {
            if (it.isLicensed == true) { RtLogContentType.RtLicensed } else if (it.isLicensed == false) { RtLogContentType.RtByUser } else { RtLogContentType.NONE }
        } ?: RtLogContentType.NONE
        event.p12_content_type = type
        // Without current video details, ids and edge stay empty, bitrate is 0 and the flags are
        // NONE.
        event.p13_content_id = currentVideoDetails?.trackId ?: ""
        event.p14_stream_id = currentVideoDetails?.channelId ?: ""
        event.p15_hd_flag = currentVideoDetails?.isHD ?: RtLogHdFlag.NONE
        event.p16_edge = currentVideoDetails?.edge ?: ""
        event.p17_bitrate_kbps = currentVideoDetails?.bitrate ?: 0
        event.p18_paid_status = currentVideoDetails?.paidStatus ?: RtLogPaidStatus.NONE
        event.p19_video_protocol = RtLogVideoProtocol.HLS
        event.lastChunkDownloadSpeed = lastChunkDownloadSpeedKbps
        return event
    }

    fun send(event: BaseLogEvent<*>) {
        networkExecutor.execute(createBaseEvent(event))
    }

    fun incrementVideoNum() {
        videoNum++
    }
}
