/*
 * One page of resource results with its paging fields, each of which may be null.
 */
package ru.renritec.rutubeapi.network.request.resource

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

open class RtResourceResponse(
        val has_next: Boolean? = null,
        val next: String? = null,
        val page: Int? = null,
        val per_page: Int? = null,
        val results: List<RtResourceResult>? = null
) : BaseJsonResponse()
