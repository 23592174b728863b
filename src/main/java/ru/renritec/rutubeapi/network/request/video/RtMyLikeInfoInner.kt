/*
 * Holds one vote record, made of an id and a score, and turns the score into a like state.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtMyLikeInfoInner(
    val id: String? = null,
    val score: Int? = null
) : BaseJsonResponse() {

    /**
     * A score of 1 gives true and -1 gives false; 0, null or any other score gives null, which
     * RtSetLikeRequest reads as no vote.
     */
    fun isLiked(): Boolean?{
        return when(score){
            1 -> true
            -1 -> false
            else -> null
        }
    }

}
