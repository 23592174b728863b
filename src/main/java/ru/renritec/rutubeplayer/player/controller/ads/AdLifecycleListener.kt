package ru.renritec.rutubeplayer.player.controller.ads

import android.content.res.Configuration
import ru.renritec.rutubeapi.network.log.events.RtLogViewportModeEvent
import ru.renritec.rutubeapi.network.vast.VastRequester
import ru.renritec.rutubeplayer.model.RtVideo
import ru.renritec.rutubeplayer.model.VideoPlaybackInfo
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.player.controller.model.AdRowInfo

/**
 * Слушатель событий проигрывания рекламы
 * */
interface AdLifecycleListener {

    /**
     * Проигрывание рекламной серии
     * */
    fun startRow(info: AdRowInfo)

    /**
     * Конец проигрывания рекламной серии
     * */
    fun finishRow(info: AdRowInfo)

    /**
     * Начало проигрывание рекламы
     * */
    fun startPlayingAd(playingInfo: AdPlayingInfo)

    /**
     * Окончание проигрывание рекламы
     * */
    fun stopPlayingAd()

    /**
     * Конечин проигрывания рекламы
     * */
    fun finishPlayingAd(playingInfo: AdPlayingInfo, error: Exception?)

    /**
     * начало загрузки реквеста на вастку
     * */
    fun startAdLoading(ad: RtAd)

    /**
     * окончание загрузки реквеста на вастку
     * */
    fun finishAdLoading(ad: RtAd, stats: VastRequester.VastReqStats)

    /**
     * изменился прогресс внутри рекламы
     * */
    fun adProgress(position: Long, duration: Long)

    /**
     * Вызывается при появлении ролика, но до начала его загрузки. Здесь можно, например, проверить
     * возрастное ограничение
     * */
    fun onStartVideoInitialization(video: RtVideo, configuration: Configuration)

    /**
     * Вызывается при изменении режима плеера
     * */
    fun onViewportChanged(mode: RtLogViewportModeEvent.RtLogViewportMode)

    /**
     * Вызывается после прекращения воспроизведения. Здесь можно сохранить прогресс просмотра или что то еще
     * */
    fun onVideoStopped(video: RtVideo?, playbackInfo: VideoPlaybackInfo)
}
