/*
 * Casts a POST vote for one emoji on the current clip card, using API version 1.1 and returning a
 * LikemeterVoteResponse. Clip card id, emoji id, date and the device's ANDROID_ID as uuid go both
 * into the parameter map and into a form-encoded body.
 */
package com.norrenor.network.request.likemeter

import android.provider.Settings

import com.norrenor.application.MuzApp
import com.norrenor.network.common.METHOD
import com.norrenor.network.request.base.BaseJsonRequest

import okhttp3.FormBody
import okhttp3.RequestBody

class LikemeterVoteRequest(private val clipCardId: String, private val emojiId: String, private val date: String) : BaseJsonRequest<LikemeterVoteResponse>("LikemeterVoteRequest") {

    init {
        // Set once in init, when the request is built; LikemeterDailyVoteRequest adds no such
        // header.
        addHeader("Accept", "form-data")
    }

    override fun requestMethod(): METHOD {
        return METHOD.POST
    }

    override var apiVersion = "1.1"

    override fun getParamsToMap(map: HashMap<String, Any>) {
        map["clip_card_id"] = clipCardId
        map["emoji_id"] = emojiId
        map["date"] = date
        val uuid: String = Settings.Secure.getString(MuzApp.context.contentResolver, Settings.Secure.ANDROID_ID)
        map["uuid"] = uuid
    }

    /**
     * Keys here must match those in getParamsToMap; the body is rebuilt, and ANDROID_ID read
     * again, on every call.
     */
    override fun getBody(): RequestBody? =
            FormBody.Builder().apply {
                add("clip_card_id", clipCardId)
                add("emoji_id", emojiId)
                add("date", date)
                add("uuid", Settings.Secure.getString(MuzApp.context.contentResolver, Settings.Secure.ANDROID_ID))
            }.build()

    override fun getPath() = "mobile/likemeter/current_clip_emojis/vote/"

    override val tryLaterAllowed: Boolean
        get() = true

    override fun needLogResponseBody() = true
}
