/*
 * Describes one feed source with its content type, order and extra parameters, and derives a
 * display title and a position from them.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

data class RtFeedSource(
        val id: Int? = null,
        val content_type: RtFeedContentType? = null,
        val object_id: String? = null,
        var order_number: Int? = null,
        var url: String? = null,
        val extra_params: RtFeedExtraParams? = null,
        var inline_widget: Boolean? = null,
        val name: String? = null
) : Serializable {

    fun unuqueId(): String {
        return id?.toString() ?: ""
    }

    fun getTitle(): String? {

        return extra_params?.name
                ?: extra_params?.formattedTitle
                ?: name
    }

    /**
     * extra_params.position takes precedence over order_number, and negative values are clamped,
     * so -3 gives 0 while 5 stays 5. The result is null only when both are missing.
     */
    fun calcPosition(): Int? {
        val pos = extra_params?.position ?: order_number
        return pos?.let { Math.max(it, 0) }
    }
}
