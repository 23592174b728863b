/*
 * Pairs a stream spec with a manifest track count and qualities, both null until set.
 */
package ru.renritec.rutubeplayer.model

import ru.renritec.rutubeplayer.player.RtVideoStreamSpec

data class RtVideoInfo(
    val videoStreamSpec: RtVideoStreamSpec,
    var videoTracksCountFromManifest: Int? = null,
    var availableQualities: List<RtVideoQuality>? = null
)
