package ru.renritec.rutubeapi.network.log.events

import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * The answer to a log event; its body is never read.
 */
open class RtLogResponse : BaseResponse()
