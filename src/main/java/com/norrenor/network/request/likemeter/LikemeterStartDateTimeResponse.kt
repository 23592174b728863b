/*
 * Begin and end values, kept as unparsed nullable strings.
 */
package com.norrenor.network.request.likemeter

import com.norrenor.network.request.base.BaseJsonResponse

data class LikemeterStartDateTimeResponse(
        val begin: String?,
        val end: String?
) : BaseJsonResponse()
