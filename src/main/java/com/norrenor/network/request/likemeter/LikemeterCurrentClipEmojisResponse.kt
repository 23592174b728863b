/*
 * Response wrapper holding the single clip card under the JSON key clip_card.
 */
package com.norrenor.network.request.likemeter

import com.google.gson.annotations.SerializedName
import com.norrenor.network.request.base.BaseJsonResponse

data class LikemeterCurrentClipEmojisResponse(
        @SerializedName("clip_card") val clipCard: LikemeterClipCard
) : BaseJsonResponse()
