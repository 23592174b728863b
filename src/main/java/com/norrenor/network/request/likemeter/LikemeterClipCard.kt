/*
 * Gson-mapped clip card with an id, title, date, duration and its emoji entries; every field is
 * nullable.
 */
package com.norrenor.network.request.likemeter

import com.google.gson.annotations.SerializedName

data class LikemeterClipCard(
        val id: String?,
        val title: String?,
        val date: String?,
        val duration: Int?,
        @SerializedName("clip_card_emojis") val clipCardEmojis: List<LikemeterClipCardEmoji>?
)
