package com.norrenor.network.request.news.list

import com.norrenor.network.request.base.BaseJsonResponse

/**
 * Ответ на запрос списка новостей @see [com.norrenor.network.request.news.list.RtNewsListRequest]
 */
data class RtNewsListResponse(val list: List<NewsPreview>) : BaseJsonResponse()
