package ru.renritec.rutubeplayer.player.log

import java.util.ArrayList

import ru.renritec.rutubeplayer.model.VideoPlaybackInfo

/*
 * Вся статистика которую удалось собрать по текущей сессии
 */
internal data class RtVideoStats(
    // список буфферизаций этой сессии
    val buffers: ArrayList<RtBufferingInfo> = arrayListOf(),
    // количество неудачных попыток загрузки ресурсов
    var resourcesLoadTryFailedCount: Int = 0,
    // количество ошибок этой сессии
    var errorsCount: Int = 0,
    // последняя информация о воспроизведении
    var videoPlaybackInfo: VideoPlaybackInfo? = null,
    // оценка пропускной способности от эксо
    var bandwidthKBpsExo: Int = 0,
    // последняя скорость загрузки, КБ/с
    var lastByterateKBps: Int = 0,
    // количество переключений качества за сессию
    var qualitiesChangeCount: Int = 0,
    // true - Auto
    var isAutoQuality: Boolean = false,
    // количество начатых сегментов в этой сессии
    var startedChunks: Int = 0
)
