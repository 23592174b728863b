/*
 * Options response model extending BaseJsonResponse, gathering player settings such as the video
 * balancer, DRM token, live streams, adverts, ad limits and stat entries. Every field is nullable
 * with a null default, so callers must null-check before use.
 */
package ru.renritec.rutubeapi.network.request.options

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse
import ru.renritec.rutubeapi.network.request.feed.RtAppearance

data class RtOptionsResponse(
        val id: Int? = null,
        val thumbnail_url: String? = null,
        val referer: String? = null,
        val viewer: Long? = null,
        val black_rabbit: Boolean? = null,
        val appearance: RtAppearance? = null,
        val video_balancer: RtVideoBalancer? = null,
        val detail: RtOptionsDetail? = null,
        val drm_token: String? = null,
        val live_streams: RtLiveStreams? = null,
        val advert: List<RtOptionsAdvert>? = null,
        val limits: List<RtAdLimit>? = null,
        val stat: List<RtOptionsStat>? = null,
        val fts: Long? = null,
        val mobile: Boolean? = null,
        val views_history: String? = null,
        val yast: String? = null,
        val yast_live_online: String? = null
) : BaseJsonResponse() {
        /**
         * True only when detail exists and its type equals exactly "paid_access"; a null detail or
         * type yields false.
         */
        val isNeedToBuyProductError: Boolean
                get() = detail?.type == "paid_access"
}
