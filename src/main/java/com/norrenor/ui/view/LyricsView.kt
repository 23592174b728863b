package com.norrenor.ui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.norrenor.model.karaoke.Lyrics

import kotlin.math.roundToInt

class LyricsView : AppCompatTextView {
    private var lyrics: Lyrics? = null
    private val lines: MutableList<Line> = mutableListOf()
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#6700ad"))

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLyrics(lyrics: Lyrics) {
        this.lyrics = lyrics
    }

    /**
     * Does nothing unless setLyrics was called first. The lines list is rebuilt on each call.
     */
    fun init(duration: Int) {
        lyrics?.let {
            lines.clear()
            val lyricsLines = it.lines
            lyricsLines.forEachIndexed { index, currentLine ->
                // A line lasts until the next one starts, the last one until the end of the track
                val nextLine = lyricsLines.getOrNull(index + 1)
                lines.add(
                    Line(
                        currentLine.time,
                        (nextLine?.time ?: duration) - currentLine.time,
                        currentLine.text
                    )
                )
            }

            // first() throws if the lyrics have no lines.
            text = it.lines.first().text
        }
    }

    fun setProgress(mills: Int) {
        val selected = lines.firstOrNull { line ->
            val start = line.start
            val end = start + line.duration

            // Both ends are inclusive, so at a shared boundary the earlier line wins because
            // firstOrNull takes the first match.
            start <= mills && end >= mills
        }

        // Highlight the part of the line proportional to the time elapsed within it
        selected?.run {
            // For example, a line starting at 10000 ms that lasts 4000 ms is half done at 12000
            // ms, so 10 of its 20 letters are colored. coerceIn keeps the span within the text.
            val dur = if (duration > 0) (mills - start).toFloat() / duration else 1f
            val line = text
            val letters = (line.length * dur).roundToInt().coerceIn(0, line.length)
            // The same colorSpan object is attached to a fresh SpannableString on every call.
            val span = SpannableString(line).also { it.setSpan(colorSpan, 0, letters, 0) }

            this@LyricsView.text = span
        }
    }

    private class Line(
            val start: Int,
            val duration: Int,
            val text: String
    )
}
