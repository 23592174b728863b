/*
 * Holds per-video data that RtLogManager copies into each log event, and sets the HD flag from a
 * list of available qualities.
 */
package ru.renritec.rutubeapi.network.log.manager

import java.util.Collections
import ru.renritec.rutubeapi.network.log.constants.RtLogHdFlag
import ru.renritec.rutubeapi.network.log.constants.RtLogPaidStatus
import ru.renritec.rutubeapi.network.log.constants.RtLogVideoQuality
import com.norrenor.utils.Functions

data class RtLogVideoDetails(
    var isLicensed: Boolean?,
    var trackId: String,
    var channelId: String?,
    var isHD: RtLogHdFlag?,
    var edge: String?,
    var bitrate: Int?,
    var paidStatus: RtLogPaidStatus?,
    var quality: RtLogVideoQuality?,
    var videoDuration: Long?) {

    /**
     * A null or empty list returns early and leaves isHD unchanged.
     */
    fun setAvailableQualities(availableQualities: List<Int>?) {
        if (availableQualities == null || availableQualities.isEmpty()) {
            return
        }
        // Reorders the caller's list in place. For example, [1000000, 5000000] becomes [5000000,
        // 1000000], and 5000000 exceeds the threshold, so isHD is HD. A maximum equal to the
        // threshold gives NONE, even over an earlier HD.
        Collections.sort(availableQualities) { o1, o2 -> o2.compareTo(o1) } //sort desc
        // the highest quality above this threshold counts as HD
        isHD = if (availableQualities[0] > 4194304) RtLogHdFlag.HD else RtLogHdFlag.NONE
        Functions.log("maxQuality = " + availableQualities[0])
    }
}
