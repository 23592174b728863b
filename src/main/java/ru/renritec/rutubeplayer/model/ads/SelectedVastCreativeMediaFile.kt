package ru.renritec.rutubeplayer.model.ads

/**
 *  @property selectedCreativeIndex индекс выбранного креатива
 *  @property selectedMediaFile индекс выбранного медиа файла
 *  @property adType тип рекламы (картинка, видео, html)
 */
data class SelectedVastCreativeMediaFile(
    val selectedCreativeIndex: Int,
    val selectedMediaFile: Int,
    val adType: RtAdContentType
)
