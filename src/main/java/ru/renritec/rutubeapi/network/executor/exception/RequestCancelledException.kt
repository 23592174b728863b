package ru.renritec.rutubeapi.network.executor.exception

/** The response of a request that was cancelled (RtNetworkExecutor.cancelRequest). */
class RequestCancelledException : Exception()
