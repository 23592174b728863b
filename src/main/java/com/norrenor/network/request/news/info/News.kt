package com.norrenor.network.request.news.info

/**
 * Подробная информация о новости
 */
data class News(
    val id: String,
    val title: String,
    val preview_big: String,
    val text: String,
    val video: List<String>?, //Спиоск ссылок на видео
    val images: List<String>? //Список ссылок на картинки
)
