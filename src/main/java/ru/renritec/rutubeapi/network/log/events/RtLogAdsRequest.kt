/*
 * Logs an ad request. After the shared fields it appends the trimmed VAST URL, then load time,
 * trimmed creative URL and creative download speed, each only when non-null, and finally the ad
 * format.
 */
package ru.renritec.rutubeapi.network.log.events

class RtLogAdsRequest(
    private val urlToVast: String,
    private val loadTimeMs: Long?,
    private val urlToCreative: String?,
    private val totalAdTimeMs: Long?,
    private val creativeDlSpeedKbps: Long?,
    private val adformat: String,
    private val wrapperCount: Int,
) : BaseLogEvent<RtLogResponse>() {

    override fun getLogParams(): ArrayList<String> {
        return super.getLogParams().apply {
            // ADXREF- URL VAST
            add("ADXREF:${urlToVast.trim()}")

            // ADVXL- таймер загрузки
            loadTimeMs?.let {
                add("ADVXL:$it")
            }

            // ADREF- ссылка с креативом
            urlToCreative?.let {
                add("ADREF:${it.trim()}")
            }

            //ADCLS- скорость загрузки креатива
            creativeDlSpeedKbps?.let {
                add("ADCLS:$it")
            }

            // adformat- тип рекламы
            add("adformat:$adformat")
        }
    }

    override fun needLogResponseBody(): Boolean = false
}
