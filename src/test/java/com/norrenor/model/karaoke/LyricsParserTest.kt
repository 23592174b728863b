/*
 * Checks LyricsParser.parse on one text: tags become a map, timed lines come out sorted by time, a
 * line without a time is absent, and inline word times are removed.
 */
package com.norrenor.model.karaoke

import org.junit.Assert.assertEquals
import org.junit.Test

class LyricsParserTest {
    @Test
    fun parsesLrcTagsAndTimedLinesInTimeOrderCountingTenthsAndDroppingInlineTimes() {
        // "[00:08.2]" gives 8200 ms, and "[00:01]" without a fraction gives 1000.
        val lyrics = LyricsParser().parse("[ar:Мира]\n[ti:Лето]\n[00:04.50]Вторая\n[00:01]Первая <00:01.50>слово\nбез времени\n[01:02.75][00:08.2]Припев\n")
        assertEquals(mapOf("ar" to "Мира", "ti" to "Лето"), lyrics.tags)
        // a line with two times is sung at both; "75" counts as 7 tenths
        assertEquals(listOf(1000 to "Первая слово", 4500 to "Вторая", 8200 to "Припев", 62700 to "Припев"),
            lyrics.lines.map { it.time to it.text })
    }
}
