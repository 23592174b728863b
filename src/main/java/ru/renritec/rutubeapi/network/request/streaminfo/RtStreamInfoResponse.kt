package ru.renritec.rutubeapi.network.request.streaminfo

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/** The stream information a live stream's url answers with. */
data class RtStreamInfoResponse(
    val streamUrl: String? = null
) : BaseJsonResponse()
