package ru.renritec.rutubeplayer.model

import ru.renritec.rutubeplayer.player.RtBufferingReason
import ru.renritec.rutubeplayer.player.RtVideoMode

data class VideoPlaybackInfo(
    val positionMs: Long,
    val durationMs: Long,
    /**
     * Время на устройстве, когда транслировался фрагмент, находящийся на текущей позиции
     */
    val liveDateTime: Long?,
    val playWhenReady: Boolean,
    var bitrateEstimateKbps: Long?,
    val isAutoQuality: Boolean,
    val bufferingReason: RtBufferingReason,
    val playerMode: RtVideoMode
) {
    /**
     * Current progress of the player or advertising
     * @return from 0 to 1
     */
    val progress: Float
        get() = if (durationMs != 0L) {
            // Zero duration gives 0 instead of NaN, e.g. position 30000 of 120000 gives 0.25.
            positionMs.toFloat() / durationMs.toFloat()
        } else {
            0f
        }
}
