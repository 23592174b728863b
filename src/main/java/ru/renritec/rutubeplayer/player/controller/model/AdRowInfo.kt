package ru.renritec.rutubeplayer.player.controller.model

import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeplayer.player.controller.helper.AdPreloader

/**
 * Информация о блоке рекламы
 *
 * @property type - тип блока рекламы
 * @property adPreloaders - список реклам, которые могут начать проигрываться в данном блоке рекламы
 *
 */
class AdRowInfo(
    var type: RtAdType,
    var adPreloaders: List<AdPreloader>,
    var startedAdCountInRow: Int = 0,
    var triedAdCountInRow: Int = 0
) {
    /**
     * triedAdCountInRow is the index of the next untried preloader; getOrNull gives null past the
     * end.
     */
    val nextAdToPlay
        get() = adPreloaders.getOrNull(triedAdCountInRow)
    /**
     * Null before any try, since index -1 is out of range.
     */
    val lastTriedAd
        get() = adPreloaders.getOrNull(triedAdCountInRow - 1)

    fun hasNotShownAd(): Boolean {
        return nextAdToPlay != null
    }

}
