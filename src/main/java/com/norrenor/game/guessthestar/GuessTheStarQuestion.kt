/*
 * Holds a question payload decoded by Gson from a question message, with received_time mapped to
 * receivedTime.
 */
package com.norrenor.game.guessthestar

import com.google.gson.annotations.SerializedName

data class GuessTheStarQuestion(
        val id: Int,
        val answers: List<String>,
        @SerializedName("received_time") val receivedTime: Long,
        val preview: String
)
