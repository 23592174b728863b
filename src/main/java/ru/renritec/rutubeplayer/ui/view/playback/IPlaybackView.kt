/*
 * Contract for a view that receives playback progress and cached ranges.
 */
package ru.renritec.rutubeplayer.ui.view.playback

import ru.renritec.rutubeplayer.model.RtCacheSpan

internal interface IPlaybackView {
    fun setCacheSpans(spans: List<RtCacheSpan>)
    var progress: Float
}
