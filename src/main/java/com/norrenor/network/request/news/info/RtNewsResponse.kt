package com.norrenor.network.request.news.info

import com.norrenor.network.request.base.BaseJsonResponse

/**
 * Ответ на запрос @see [com.norrenor.network.request.news.info.RtNewsRequest]
 */
data class RtNewsResponse(val item: News) : BaseJsonResponse()
