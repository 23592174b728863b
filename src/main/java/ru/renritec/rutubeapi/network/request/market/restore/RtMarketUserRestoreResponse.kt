/*
 * Holds the fields parsed from a restore or connect reply; any field missing from the reply stays
 * null.
 */
package ru.renritec.rutubeapi.network.request.market.restore

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtMarketUserRestoreResponse(
    val user_token: String? = null,
    val squirrel_id: String? = null,
    val status: String? = null,
    val result: String? = null,
    val error: String? = null
) : BaseJsonResponse()
