/*
 * Vote result: the number of votes the user has left and the emoji entry returned after voting,
 * which may be null.
 */
package com.norrenor.network.request.likemeter

import com.google.gson.annotations.SerializedName
import com.norrenor.network.request.base.BaseJsonResponse

data class LikemeterVoteResponse(
        @SerializedName("left_count_user_votes") val votesLeft: Int,
        @SerializedName("clip_card_emoji") val clipCardEmoji: LikemeterClipCardEmoji?
) : BaseJsonResponse()
