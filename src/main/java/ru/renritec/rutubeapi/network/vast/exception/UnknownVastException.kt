package ru.renritec.rutubeapi.network.vast.exception

/** A VAST request's outcome, reported to the ad's listener (VastRequester). */
class UnknownVastException : Exception()
