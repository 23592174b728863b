/*
 * Wraps the vote records returned for a video. Every accessor reads only the first record and
 * returns null when the list is null or empty.
 */
package ru.renritec.rutubeapi.network.request.video

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class RtMyLikeStateResponse(
    val results: ArrayList<RtMyLikeInfoInner>? = null
) : BaseJsonResponse() {

    /**
     * Null can mean either that there are no records or that the first record's score is not 1 or
     * -1.
     */
    fun isLiked(): Boolean? {
        return if(results.isNullOrEmpty()) null
        else results[0].isLiked()
    }

    fun getId(): String? {
        return if(results.isNullOrEmpty()) null
        else results[0].id
    }

    fun getInnerInfo(): RtMyLikeInfoInner? =
        if (results.isNullOrEmpty()) null
        else results[0]

}
