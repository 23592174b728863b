/*
 * Holds parsed lyrics: a tag map plus timed lines, which LyricsParser sorts by millisecond time.
 */
package com.norrenor.model.karaoke

import java.util.HashMap

class Lyrics(val tags: HashMap<String, String?>, val lines: Array<Line>) {

    class Line(val time: Int, val text: String, val timeTags: Array<TimeTag>?)
    data class TimeTag(val time: Int, val position: Int)
}
