package ru.renritec.rutubeapi.network.executor.exception

/** Stands for a Throwable that is not an Exception in a failed request. */
class RtUnknownNetworkException : Exception()
