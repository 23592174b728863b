package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

/** A tab of a feed (RtFeedResponse.tabs); nothing reads its fields. */
class RtFeedTab : Serializable
