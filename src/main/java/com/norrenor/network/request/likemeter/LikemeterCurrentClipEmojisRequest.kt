/*
 * Request with no parameters for the current clip card and its emojis, parsed into
 * LikemeterCurrentClipEmojisResponse.
 */
package com.norrenor.network.request.likemeter

import com.norrenor.network.request.base.BaseJsonRequest

class LikemeterCurrentClipEmojisRequest : BaseJsonRequest<LikemeterCurrentClipEmojisResponse>("LikemeterCurrentClipEmojisRequest") {
    /**
     * False here, while both vote requests set it to true.
     */
    override val tryLaterAllowed: Boolean
        get() = false

    override fun needLogResponseBody() = true

    override fun getPath() = "mobile/likemeter/current_clip_emojis/"
}
