package com.norrenor.network.request.news.list

import java.io.Serializable

/**
 * Краткая информация о новости
 */
data class NewsPreview(
    val id: String,
    val title: String,
    val preview_big: String,
    val anons: String,
    val pubdate: String
) : Serializable
