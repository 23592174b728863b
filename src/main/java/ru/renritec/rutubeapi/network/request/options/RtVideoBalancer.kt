/*
 * Holds optional stream links parsed by Gson; the dotted JSON key drm.dash maps to drmDash.
 */
package ru.renritec.rutubeapi.network.request.options

import com.google.gson.annotations.SerializedName

data class RtVideoBalancer(
    val m3u8: String? = null,
    val default: String? = null,

    @SerializedName("drm.dash")
    val drmDash: String? = null,
)
