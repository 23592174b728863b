package com.norrenor.network.request.news.info

import com.norrenor.network.executor.RetryType
import com.norrenor.network.request.base.BaseJsonRequest

/**
 * Запрос на получение подробной информации о новости
 *
 * @param id идентификатор новости
 */
class RtNewsRequest(private val id: String) : BaseJsonRequest<RtNewsResponse>("RtNewsRequest") {
    override var retryType = RetryType.NoInternet
    override val tryLaterAllowed = true

    /**
     * Id is put into the path unchanged, and the trailing slash is kept.
     */
    override fun getPath() = "newsitem/$id/"
}
