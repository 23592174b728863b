package ru.renritec.rutubeapi.network.executor.exception

/** A response body that could not be parsed. */
class RtParseException(cause: Throwable?) : Exception(cause)
