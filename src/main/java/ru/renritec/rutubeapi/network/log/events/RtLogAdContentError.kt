/*
 * Reports an ad retrieval error: the shared fields are followed by the ERADDV error text, the ad
 * format, and a DETAILS entry only when details is non-null.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogAdContentError(
    private val text: String,
    private val adformat: String,
    private val details: String? = null
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            // ERADDV- ошибка получения рекламы
            add("ERADDV:$text")
            add("adformat:$adformat")
            details?.let {
                add("DETAILS:$it")
            }
        }

    }

    override fun needLogResponseBody(): Boolean = false
}
