/*
 * Response wrapper holding the day's clip cards as a list under clip_cards.
 */
package com.norrenor.network.request.likemeter

import com.google.gson.annotations.SerializedName
import com.norrenor.network.request.base.BaseJsonResponse

data class LikemeterCurrentDailyClipEmojisResponse(
        @SerializedName("clip_cards") val clipCards: List<LikemeterClipCard>
) : BaseJsonResponse()
