/*
 * Requests the clip cards for one given day, sending only the date as a parameter; the result is a
 * list of cards.
 */
package com.norrenor.network.request.likemeter

import com.norrenor.network.request.base.BaseJsonRequest

class LikemeterCurrentDailyClipEmojisRequest(val date: String): BaseJsonRequest<LikemeterCurrentDailyClipEmojisResponse>("LikemeterCurrenDailyClipEmojisRequest") {
    override val tryLaterAllowed: Boolean
        get() = false

    override fun needLogResponseBody() = true

    override fun getParamsToMap(map: HashMap<String, Any>) {
        // The date string is passed on as given, with no format check here.
        map["date"] = date
    }

    override fun getPath() = "mobile/likemeter/current_day_clips_emojis/"
}
