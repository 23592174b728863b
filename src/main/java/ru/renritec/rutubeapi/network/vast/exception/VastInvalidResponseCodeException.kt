package ru.renritec.rutubeapi.network.vast.exception

/** A VAST request answered with an HTTP code other than success (VastRequester). */
class VastInvalidResponseCodeException(val code: Int?) : Exception("VAST response code $code")
