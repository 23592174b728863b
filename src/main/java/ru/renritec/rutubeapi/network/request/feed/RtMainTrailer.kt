package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

/** A feed's main trailer (RtFeedResponse.main_trailer); nothing reads its fields. */
class RtMainTrailer : Serializable
