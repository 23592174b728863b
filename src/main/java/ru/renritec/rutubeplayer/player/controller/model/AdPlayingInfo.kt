package ru.renritec.rutubeplayer.player.controller.model

import ru.renritec.rutubeapi.network.vast.model.VastRoot
import ru.renritec.rutubeplayer.model.ads.RtAd

/**
 * Информация о проигрываемой рекламе
 *
 */
data class AdPlayingInfo(
    var allowedNextRequest: Boolean,
    val requestTime: Int = 0,
    val adToShow: RtAd? = null,
    val uiInfo: VastUiInfo? = null,
    val vasts: List<VastRoot> = emptyList(),
    val uniqueId: Long = 0,
    val mediaFileUtl: String? = null,
    val bitrate: String? = null
)
