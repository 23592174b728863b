/*
 * Builds an RtAd from an advert option, deriving type and index from its name; unparsable, unknown
 * or unsupported entries yield null.
 */
package ru.renritec.rutubeplayer.model.ads

import java.util.regex.Pattern
import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeapi.network.request.options.RtOptionsAdvert
import com.norrenor.utils.Functions

fun parseRtAd(templateUrl: String?, ad: RtOptionsAdvert): RtAd? {
    templateUrl ?: return null
    return try {
        // Letters then at most one digit: "midroll2" gives MIDROLL with index 2; a missing digit
        // gives 0.
        val matcher = Pattern.compile("([a-zA-Z]+)([0-9]?)").matcher(ad.name)
        if (!matcher.matches()) {
            return null
        }

        val number = matcher.group(2).toIntOrNull() ?: 0
        var name = matcher.group(1).uppercase()
        var count = number
        // "midrollBlock" becomes MIDROLL with index -1, sorting before numbered slots.
        if (name.endsWith("BLOCK")) {
            name = name.substring(0, name.length - "BLOCK".length)
            count = -1
        }
        // An unknown name throws and the catch returns null.
        val type = RtAdType.valueOf(name)
        if (!type.isSupported) {
            return null
        }

        // A missing start counts as 0, so such midrolls are dropped.
        if (type == RtAdType.MIDROLL && (ad.start ?: 0.0f) < 1) {
            // Мидролы, начинающиеся раньше первой секунды, не поддерживаются
            return null
        }

        RtAd(
            url = templateUrl,
            type = type,
            index = count,
            start = ad.start ?: 0.0f,
            count = ad.count ?: 0,
            delay = ad.delay ?: 0.0f,
            onlyFire = ad.only_fire ?: false,
            xmlTimeout = ad.xmltimeout ?: 0.0f,
            adtimeout = ad.adtimeout ?: 0.0f,
            originalAdType = ad.name,
        )
    } catch (e: Exception) {
        Functions.log(e)
        null
    }
}
