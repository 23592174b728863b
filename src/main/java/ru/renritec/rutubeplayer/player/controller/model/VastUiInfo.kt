package ru.renritec.rutubeplayer.player.controller.model

/**
 *  Информация которая нужна для построения UI ВАСТа (кнопки закрывающей рекламу, кнопки перехода по ссылке)
 */
data class VastUiInfo(
    val controlsHidden: Boolean,
    val closeAdButtonVisible: Boolean,
    val canOpenLink: Boolean,
    val linkToGo: String?,
    val realSkipTime: Int,
    val linkText: String?
)
