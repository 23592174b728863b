package com.norrenor.network.request.news.list

import com.norrenor.network.executor.RetryType
import com.norrenor.network.request.base.BaseJsonRequest

import java.util.HashMap

/**
 * Запрос на получение списка новостей
 *
 * @param page номер старницы, используется для пагинации
 * @param perPage количество новостей
 */
class RtNewsListRequest(private val page: Int = 1,
                        private val perPage: Int = 10) : BaseJsonRequest<RtNewsListResponse>("RtNewsListRequest") {
    override var retryType = RetryType.NoInternet
    override val tryLaterAllowed = true

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // Paging starts at page 1; page 2 with the default perPage of 10 covers items 11 to 20.
        map["page"] = page
        // Sent under the lowercase key "perpage".
        map["perpage"] = perPage
        map["s"] = "pubdate"
        map["o"] = "desc"
    }

    override fun getPath() = "newslist"

}
