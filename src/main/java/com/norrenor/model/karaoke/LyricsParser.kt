package com.norrenor.model.karaoke

import java.util.HashMap

/**
 * LRC файл состоит из тегов и строк
 * Строки представлены в виде [минуты:секунды.]строка.
 *
 *  Возможна поддержка продвинутых LRC чтением inline-тегов.
 */
class LyricsParser {
    fun parse(text: String): Lyrics {
        val entries = text.lineSequence().mapNotNull(this::parseEntries)
        val tags = entries.filterIsInstance<Entry.Tag>().associateTo(HashMap()) { it.key to it.value }
        val lines = entries.filterIsInstance<Entry.Line>()
            .flatMap { entry -> entry.times.asSequence().map { Lyrics.Line(it, entry.text, entry.tags) } }
            .sortedBy { it.time }
            .toList()
            .toTypedArray()
        return Lyrics(tags, lines)
    }

    /**
     * @see [Entry]
     */
    fun parseEntries(str: String): Entry? {
        val groups = lineRegex.find(str) ?: return null
        val timeStr = groups.groups[1]?.value ?: return null
        val time = parseTime(timeStr)
        return if (time != null) {
            val text = groups.groups[2]?.value?.replace(inlineTimeRegex, "") ?: ""
            val tags = emptyArray<Lyrics.TimeTag>()
            Entry.Line(time, text, tags)
        } else {
            parseTag(timeStr)
        }
    }

    /**
     * @return таймкоды из строки. Но обычно там только один таймкод, но он может быть расширен.
     */
    fun parseTime(token: String) = timeRegex.findAll(token).mapNotNull {
        it.value.trimStart('[').trimEnd(']').split(':', '.').let { parts ->
            val minutes = parts.getOrNull(0)?.toIntOrNull() ?: return@mapNotNull null
            val seconds = parts.getOrNull(1)?.toIntOrNull() ?: return@mapNotNull null
            val tenths = parts.getOrNull(2)?.toIntOrNull() ?: 0
            minutes * 60 * 1000 + seconds * 1000 + tenths * 100
        }
    }.toList().toIntArray().takeIf { it.isNotEmpty() }

    fun parseTag(token: String): Entry.Tag? {
        val (key, value) = token.trimStart('[').trimEnd(']').split(':', limit = 2).let { it.getOrNull(0) to it.getOrNull(1) }
        return Entry.Tag(key ?: return null, value)
    }

    /**
     * Строка имеет формат одну из форм
     * [mm:ss.xy] Text
     * [mm:ss.xy][mm:ss.xy] Text
     * [mm:ss.xy][mm:ss.xy] Text <mm:ss.xy> word1 <mm:ss.xy> word2 <mm:ss.xy> word3
     */
    sealed class Entry {
        class Line(val times: IntArray, val text: String, val tags: Array<Lyrics.TimeTag>?) : Entry()
        class Tag(val key: String, val value: String?) : Entry()
    }

    @Suppress("SpellCheckingInspection")
    companion object {
        private val lineRegex = Regex("""^\s*((?:\[[^\]]*\])+)\s*(.*)$""")
        // Takes the tenths digit only (the rest is dropped): parseTime counts it in 100 ms.
        private val timeRegex = Regex("""\[\d+:\d+(?:\.\d)?(?=\d*\])""")
        private val inlineTimeRegex = Regex("""<\d+:\d+(?:\.\d+)?>\s*""")
    }
}
