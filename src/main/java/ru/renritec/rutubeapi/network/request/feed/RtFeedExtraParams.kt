/*
 * Serializable feed block settings; position and height stay mutable while the others are fixed.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

import ru.renritec.rutubeapi.network.utils.formatHtml

data class RtFeedExtraParams(
    val sort: String? = null,
    val style: String? = null,
    val model: String? = null,
    val name: String? = null,
    val title: String? = null,
    val page_limit: Int? = null,
    var position: Int? = null,
    var height: Int? = null,
) : Serializable {
    /**
     * Recomputed through formatHtml on every read, so changing the title needs no cache update.
     */
    val formattedTitle: String? get() = title.formatHtml()
}
