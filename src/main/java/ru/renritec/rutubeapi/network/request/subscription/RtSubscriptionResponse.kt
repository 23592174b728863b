package ru.renritec.rutubeapi.network.request.subscription

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/** The answer to a subscribe/unsubscribe request; nothing reads its body. */
class RtSubscriptionResponse : BaseJsonResponse()
