/*
 * Player state read from JSON through Gson. SerializedName maps snake_case keys such as
 * "correct_count" onto camelCase properties. Fields without the annotation, like place, diff and
 * points, match keys of the same name, and status is parsed as a nested GuessTheStarPlayerStatus
 * object.
 */
package com.norrenor.game.guessthestar

import com.google.gson.annotations.SerializedName

data class GuessTheStarPlayer(
    @SerializedName("correct_count")
    val correctCount: Int,
    @SerializedName("visitor_id")
    val visitorId: String,
    @SerializedName("avg_percent")
    val avgPercent: Int,
    val place: Int,
    @SerializedName("better_than")
    val betterThan: Int,
    @SerializedName("answers_count")
    val answersCount: Int,
    val diff: Int,
    val points: Int,
    @SerializedName("photo_count")
    val photoCount: Int,
    @SerializedName("last_answer_correct")
    val lastAnswerCorrect: Int,
    val status: GuessTheStarPlayerStatus,
    @SerializedName("last_answer_number")
    val lastAnswerNumber: Int,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("last_points")
    val lastPoints: Int,
    @SerializedName("correct_percent")
    val correctPercent: Int
)
