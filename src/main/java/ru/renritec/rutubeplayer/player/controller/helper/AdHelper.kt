/*
 * Turns loaded VAST responses for an RtAd into the playback settings the player needs.
 * selectCreativeAndMediaFile picks a creative and a media file from the final VAST, and uses
 * selectMediaFile to match them to the screen width. handleAd then reads that choice from the last
 * response and takes extensions that findExtension gathers across all responses. From these it
 * tracks errors and derives the skip, click and control flags. isProgressReached and
 * isMidrollReached are separate checks on playback progress.
 */
package ru.renritec.rutubeplayer.player.controller.helper

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import com.norrenor.network.request.base.createUniqueId
import ru.renritec.rutubeapi.network.request.options.RtAdType
import ru.renritec.rutubeapi.network.vast.PixelRequest
import ru.renritec.rutubeapi.network.vast.VastResponse
import ru.renritec.rutubeapi.network.vast.model.VastCreative
import ru.renritec.rutubeapi.network.vast.model.VastExtension
import ru.renritec.rutubeapi.network.vast.model.VastMediaFile
import ru.renritec.rutubeapi.network.vast.model.VastRoot
import ru.renritec.rutubeplayer.model.ads.RtAd
import ru.renritec.rutubeplayer.model.ads.RtAdContentType
import ru.renritec.rutubeplayer.model.ads.SelectedVastCreativeMediaFile
import ru.renritec.rutubeplayer.model.ads.parseSupportedContentType
import ru.renritec.rutubeplayer.player.controller.model.AdPlayingInfo
import ru.renritec.rutubeplayer.player.controller.model.VastUiInfo

fun handleAd(
    ad: RtAd,
    responses: List<VastResponse>,
    selectedMediaFile: SelectedVastCreativeMediaFile?,
    optionsIsMobile: Boolean,
    vastExecutor: RtNetworkExecutor,
): AdPlayingInfo {
    // Each early exit returns the three-argument AdPlayingInfo, whose first argument fills the
    // isAllowBlock position. Any exception thrown below is printed and ends in the same false, 0
    // result at the bottom.
    try {
        if (responses.isEmpty()) {
            // Не загрузились
            return AdPlayingInfo(false, 0, ad)
        }
        // A response whose vast is null does not count as an error here. When any response has an
        // error, the error URLs of all responses, not just the failing one, are sent as pixel
        // requests before the ad is skipped.
        if (responses.any { it.vast?.isError() == true }) {
            // Ошибка инициализации рекламы. Трекаем ошибку и скипаем рекламу
            responses.mapNotNull { it.vast?.errors }.flatten().forEach {
                vastExecutor.execute(PixelRequest(it))
            }
            return AdPlayingInfo(false, 0, ad)
        }
        // Only the last response is checked for noBanner, noAd and the creative; earlier ones
        // supply extensions and the returned vast list. With noBanner the result carries true and
        // no UI info.
        val hasBanner = !responses.last().noBanner
        if (!hasBanner) {
            // Директива noBanner
            return AdPlayingInfo(true, 0, ad)
        }
        if (responses.last().noAd || selectedMediaFile == null) {
            // Баннер не вернули => пропускаем рекламу
            return AdPlayingInfo(false, 0, ad)
        }
        // Both indices come from selectCreativeAndMediaFile. getOrNull gives null instead of
        // throwing when they do not fit the last response, which leaves url and bitrate null.
        val vastMediaFile = responses.last().vast?.vastInlineAd?.creatives
            ?.getOrNull(selectedMediaFile.selectedCreativeIndex)
            ?.mediaFiles?.getOrNull(selectedMediaFile.selectedMediaFile)
        val creativeBitrate = vastMediaFile?.bitrate
        val mediaFileUrl = vastMediaFile?.url
        // A missing or unparsable Allowblock extension means true; only a value of 0 gives false.
        val isAllowBlock = findExtension(responses, "Allowblock")?.parseLong()
            ?.let { it != 0L }
            ?: true
        val duration = responses.last().vast?.vastInlineAd?.creatives
            ?.getOrNull(selectedMediaFile.selectedCreativeIndex)
            ?.parseDurationToSeconds()?.toInt() ?: 0
        val firstSkipTime = findExtension(responses, "skipTime")?.parseTimeToSeconds()?.toInt()
        val secondSkipTime = findExtension(responses, "skipTime2")?.parseTimeToSeconds()?.toInt()
        // Не на мобильных берём меньшее из двух значений, на мобильных только skipTime2
        val finalSkipTime = if (!optionsIsMobile) {
            if (firstSkipTime != null && secondSkipTime != null) {
                minOf(firstSkipTime, secondSkipTime)
            } else {
                firstSkipTime ?: secondSkipTime ?: duration
            }
        } else {
            secondSkipTime ?: duration
        }
        // Clamped to the duration, so a skip time of 40 with duration 30 becomes 30.
        val skipBtnTime = minOf(duration, finalSkipTime)
        // Examples: skipBtnTime 20 gives 8 and 5 gives 2, while 2 gives -1, which the next check
        // raises to 0.
        var skipBtnPosition = if (skipBtnTime == 0) {
            0
        } else {
            minOf(11, skipBtnTime) - 3
        }
        if (skipBtnPosition < 0) skipBtnPosition = 0

        val hideControls = findExtension(responses, "controls")?.parseLong() == 0L
        // True only when the skip button appears before the creative's duration ends.
        val stopMedia = skipBtnTime < duration
        val finalCreative = responses.last().vast?.vastInlineAd?.creatives
            ?.getOrNull(selectedMediaFile.selectedCreativeIndex)
        val clickThrough = finalCreative?.clickThrough?.getOrNull(0)
        val isClickableFlag = findExtension(responses, "isClickable")?.parseLong()
        // Hidden controls force a non-clickable ad. Otherwise the isClickable extension must be
        // exactly 1, so an absent extension or any other value means false.
        val isClickable = if (hideControls) {
            false
        } else {
            isClickableFlag == 1L
        }
        val linkTxt = findExtension(responses, "linkTxt")?.decodedString()
        val vastUiInfo = VastUiInfo(
            hideControls,
            stopMedia,
            isClickable,
            clickThrough,
            skipBtnTime,
            linkTxt
        )
        return AdPlayingInfo(
            isAllowBlock,
            skipBtnPosition,
            ad,
            vastUiInfo,
            responses.mapNotNull { it.vast },
            createUniqueId(),
            mediaFileUrl,
            creativeBitrate
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return AdPlayingInfo(false, 0, ad)
}

/**
 * Достаем все найденные установки extension с указанным именем
 * и возвращаем первый найденный
 */
private fun findExtension(vasts: List<VastResponse>, name: String): VastExtension? {
    // Each response adds at most one match, with its inline ad taking precedence over its wrapper.
    // The first match in list order wins, so an earlier response overrides later ones.
    val allElements = mutableListOf<VastExtension>()
    vasts.forEach { vastResp ->
        val el = vastResp.vast?.vastInlineAd?.findExtension(name)
            ?: vastResp.vast?.wrapper?.findExtension(name)

        if (el != null) allElements.add(el)
    }
    return allElements.firstOrNull()
}

/**
 * Выбираем подходящий mediaFile ([VastMediaFile]) для текущего экрана
 */
fun selectMediaFile(
    applicationContext: Context,
    mediaFiles: List<VastMediaFile>?,
): VastMediaFile? {
    // Screen width comes from the default display's metrics at the time of the call.
    val displayMetrics = DisplayMetrics()
    val windowManager: WindowManager =
        applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    // The first file is kept as a start even if it is wider than the screen or has no width. A
    // later file replaces it only when its width is known, larger, and strictly below the screen
    // width. With a 1080 px screen and widths 640, 1920 and 720, 640 is kept, 1920 is rejected and
    // 720 wins. A null or empty list gives null.
    return mediaFiles?.fold(null) { selected: VastMediaFile?, next: VastMediaFile ->
        if (selected == null) return@fold next
        val nextWidth = next.width ?: return@fold selected
        if (nextWidth > (selected.width ?: 0) && nextWidth < displayMetrics.widthPixels) {
            return@fold next
        } else {
            return@fold selected
        }
    }
}

/**
 * True only on the step that crosses point: prev 4, point 5, cur 6 is true, but the next step from
 * 6 is false, so each crossing is reported once.
 */
fun <T : Comparable<T>> isProgressReached(prevVal: T, point: T, curVal: T): Boolean =
    prevVal < point && curVal >= point

fun isMidrollReached(second: Int, ad: RtAd): Boolean {
    // Example: start 60, delay 30 and count 3 fire at 60, 90 and 120. At 150, delta/delay is 3,
    // which is not below count. At 75 the remainder is 15, so it does not fire.
    if (ad.type != RtAdType.MIDROLL || ad.count == 0 || second < ad.start) return false
    val delay = ad.delay.toInt()
    // With no delay, only a single midroll exactly at start can fire.
    if (delay == 0) return ad.count == 1 && ad.start.toInt() == second
    val delta = second - ad.start.toInt()
    return delta / delay < ad.count && delta % delay == 0
}

fun selectCreativeAndMediaFile(
    finalVast: VastRoot?,
    applicationContext: Context
): SelectedVastCreativeMediaFile? {
    // Выбираем VPAID, MRAID или обычное видео
    if (finalVast == null || finalVast.isWrapper() || finalVast.isError()) {
        // Либо обертка, либо ошибка => в любом случае в плеер ничего не передаем (нет нужной разметки)
        return null
    }
    val creatives: List<VastCreative> = finalVast.vastInlineAd?.creatives
        ?: return null
    // Creatives are tried in order, and within one creative the priority is VPAID JavaScript, then
    // MRAID, then MP4, each needing a non-blank URL. The first hit returns the creative index and
    // the file's index in that creative's full list.
    for (k in creatives.indices) {
        val creative = creatives[k]
        val mediaFiles = creative.mediaFiles
        // Сначала выбираем JS
        val jsFiles = mediaFiles.filter {
            it.contentType.parseSupportedContentType() == RtAdContentType.JAVASCRIPT
                    && it.apiFramework == "VPAID"
                    && !it.url.isNullOrBlank()
        }
        val selectedJsFile = selectMediaFile(applicationContext, jsFiles)
        if (selectedJsFile != null) {
            // Нашли js-разметку
            return SelectedVastCreativeMediaFile(
                k,
                creative.mediaFiles.indexOf(selectedJsFile),
                RtAdContentType.JAVASCRIPT
            )
        }
        // Затем ищем разметку MRAID
        val mraidFiles = mediaFiles.filter {
            it.apiFramework == "MRAID"
                    && !it.url.isNullOrBlank()
        }
        val selectedMraidFile = selectMediaFile(applicationContext, mraidFiles)
        if (selectedMraidFile != null) {
            // Нашли mraid, пробуем грузить эту штуку
            return SelectedVastCreativeMediaFile(
                k,
                creative.mediaFiles.indexOf(selectedMraidFile),
                selectedMraidFile.contentType.parseSupportedContentType() ?: RtAdContentType.HTML
            )
        }
        // Раз нет разметки, то ищем подходящий файл для показа видео-рекламы.
        val videoFiles = mediaFiles.filter {
            it.contentType.parseSupportedContentType() == RtAdContentType.MP4
                    && !it.url.isNullOrBlank()
        }
        val selectedVideoFile = selectMediaFile(applicationContext, videoFiles)
        if (selectedVideoFile != null) {
            // Нашли тег с видео, пробуем грузить эту штуку
            return SelectedVastCreativeMediaFile(
                k,
                creative.mediaFiles.indexOf(selectedVideoFile),
                RtAdContentType.MP4
            )
        }
        // ничего не нашли, остается попробовать взять следующий креатив
    }
    return null
}
