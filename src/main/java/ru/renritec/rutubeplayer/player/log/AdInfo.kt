/*
 * Holds one ad's playing info together with its VAST request stats and an insertion timestamp.
 */
package ru.renritec.rutubeplayer.player.log

import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo

data class AdInfo(
    val playingInfo: AdPlayingInfo,
    val stats: VastRequester.VastReqStats,
    val insertTs: Long
)
