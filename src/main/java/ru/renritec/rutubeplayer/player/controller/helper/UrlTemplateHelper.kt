/*
 * Fills each {{name}} placeholder in an ad URL template with a value taken from the track info,
 * the options response, the player state, the device or the clock, and returns the rewritten
 * string. handleAdsUrl walks the matches in order and looks each name up in a fixed table.
 * getVideoDurationId and getVideoSizeId turn the duration and the player dimensions into the
 * bucket codes used by two of those placeholders.
 */
package ru.renritec.rutubeplayer.player.controller.helper

import android.net.Uri
import android.os.Build
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import java.util.Calendar
import java.util.Random
import java.util.regex.Pattern

internal fun handleAdsUrl(
    url: String?,
    trackinfoResponse: RtPlayTrackinfoResponse?,
    optionsResponse: RtOptionsResponse?,
    positionSec: Long,
    playerWidth: Int,
    playerHeight: Int,
    isFullscreen: Boolean,
    diagonalInches: Float,
    appGuid: String,
    sessionId: String,
    playWhenReady: Boolean,
    userId: Long?,
    advertisingId: String?,
    referer: String?
): String? {
    // A null template returns null at once. Otherwise result is rewritten for each match, while
    // the matcher keeps scanning the unmodified original string.
    var result = url ?: return null
    val contentId = trackinfoResponse?.id.orEmpty()
    val calendar = Calendar.getInstance()
    // Holds the ids of tags that have a non-null id, later joined with spaces for pk. With no
    // track info the list is empty.
    val categories = buildList {
        trackinfoResponse?.tags?.filter { it.id != null }
            ?.forEach {
                add(it.id.toString())
            }
    }

    // Group 1 is the whole {{name}} token and group 2 is the name. The reluctant .*? keeps
    // "{{a}}x{{b}}" as two matches rather than one match spanning both.
    val pattern = Pattern.compile("(\\{\\{(.*?)\\}\\})")
    val matcher = pattern.matcher(result)

    while (matcher.find()) {
        val regexResult = matcher.group(1)
        val param = matcher.group(2)

        // Names outside the table map to an empty string, so their token is removed. Clock values
        // are read again for each match, while the pd, pv and pw fields all come from the one
        // calendar taken at the start.
        val adParameter = when (param) {
            "viewer_id" -> userId?.toString().orEmpty()
            "trackid" -> trackinfoResponse?.track_id?.toString().orEmpty()
            "cid" -> appGuid
            "contentId", "eid1" -> contentId
            "eid2" -> sessionId
            "contentTitle" -> Uri.encode(trackinfoResponse?.formattedTitle.orEmpty())
            "contentCurrentPosition" -> positionSec.toString()
            "contentDuration" -> trackinfoResponse?.duration.toString()
            "date_now" -> System.currentTimeMillis().toString()
            "dl" -> referer ?: "http://renritec.ru"
            "preview" -> ""
            "unixtime" -> (System.currentTimeMillis() / 1000).toString()
            "contentAutoplay" -> if (playWhenReady) "1" else "0"
            "fts" -> (positionSec + (optionsResponse?.fts ?: 0)).toString()
            "pd" -> calendar[Calendar.DATE].toString()
            "pv" -> calendar[Calendar.HOUR_OF_DAY].toString()
            "pw" -> calendar[Calendar.DAY_OF_WEEK].toString()
            "pk" -> categories.joinToString(" ")
            "target" -> "modile"
            "player_code" -> "3"
            "random_int", "random" -> Random().nextInt(Int.MAX_VALUE).toString()
            "advertiser_id" -> advertisingId.orEmpty()
            "puid3" -> trackinfoResponse?.author?.id?.toString().orEmpty()
            "puid2" -> trackinfoResponse?.category?.id?.toString().orEmpty()
            "puid4" -> "0"

            "puid36" -> if (diagonalInches >= 6.5) "4" else "3" //Размер экрана
            "puid41" -> getVideoDurationId(trackinfoResponse?.duration ?: 0)
            "puid42" -> getVideoSizeId(playerWidth, playerHeight)
            "puid39" -> if (isFullscreen) "0" else "1" //full screen
            "puid32" -> if (Build.VERSION.SDK_INT >= 23) "2" else "3" //android
            else -> ""
        }
        // replace swaps every occurrence of the token. A name that appears twice is filled on its
        // first match, and its later matches find nothing left to replace. Only contentTitle is
        // URI-encoded.
        result = result.replace(regexResult, adParameter)
    }
    return result
}

/**
 * The value is divided by 1000 with truncation, and the first bucket whose bound exceeds the
 * result is returned. For example, 95000 gives 95, which fails <90 and passes <120, so the result
 * is "3".
 */
internal fun getVideoDurationId(_durationMillis: Long): String {
    val seconds = _durationMillis / 1000
    return when {
        seconds < 30 -> "0" // < 30c
        seconds < 60 -> "1" // < 60c
        seconds < 90 -> "2" // < 90c
        seconds < 120 -> "3" // < 120c
        seconds < 180 -> "4"//  < 180c
        seconds < 240 -> "5" //  < 240c
        seconds < 300 -> "6" //  < 300c
        seconds < 600 -> "7" //  < 600c
        seconds < 900 -> "8" //  < 900c
        seconds < 1800 -> "9" //  < 1800c
        seconds < 3600 -> "10" //  < 3600c
        seconds < 5400 -> "11" //  < 5400c
        seconds < 7200 -> "12" //  < 7200c
        else -> "13" //  >= 7200c
    }
}

/**
 * The checks run in order, so a zero dimension wins first. After that, either side below a
 * threshold selects that bucket. For example, 1280x540 passes the 540 checks but has height <720,
 * so the result is "2".
 */
internal fun getVideoSizeId(_width: Int, _height: Int): String = when {
    _width == 0 || _height == 0 -> "4" //размер неизвестен

    _width < 400 || _height < 225 -> "5" //меньше 400x225

    _width < 640 || _height < 360 -> "0" //225p -

    _width < 960 || _height < 540 -> "1" //360p

    _width < 1280 || _height < 720 -> "2" //540p

    else -> "3" // >= 720p
}
