package ru.renritec.rutubeapi.network.request.base

/** A response read from JSON by BaseJsonRequest. */
open class BaseJsonResponse : BaseResponse()
