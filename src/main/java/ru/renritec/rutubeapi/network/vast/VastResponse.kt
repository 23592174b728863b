/*
 * Holds the parsed result of one VAST request; the status code, success flag and exception come
 * from BaseResponse.
 */
package ru.renritec.rutubeapi.network.vast

import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.vast.model.VastRoot

class VastResponse(
    val vast: VastRoot? = null,
    val noBanner: Boolean = false,
    val noAd: Boolean = false
) : BaseResponse()
