/*
 * Inflates the player overlay layout into itself and exposes setters for the title, author and
 * hit-count text. A collapse button forwards taps to the listener. setFullscreenMode shows the
 * three text views only in fullscreen. Blank hits are hidden through alpha instead, so switching
 * to fullscreen sets them VISIBLE but keeps them transparent.
 */
package ru.renritec.rutubeplayer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ru.renritec.rutubeplayer.R

class PlayerOverlayView(ctx: Context, attrs: AttributeSet?) : RelativeLayout(ctx, attrs) {

    constructor(ctx: Context) : this(ctx, null)

    private val collapseBtn: ImageView
    private val titleTV: TextView
    private val authorTV: TextView
    private val hitsTV: TextView
    /**
     * While this is null, collapse taps do nothing.
     */
    var listener: IPlayerOverlayListener? = null

    interface IPlayerOverlayListener {
        fun onCollapseClick()
    }

    init {
        LayoutInflater.from(ctx).inflate(R.layout.player_overlay, this, true)

        collapseBtn = findViewById(R.id.poCollapseBtn)
        titleTV = findViewById(R.id.poTitle)
        authorTV = findViewById(R.id.poAuthor)
        hitsTV = findViewById(R.id.poHits)

        collapseBtn.setOnClickListener {
            listener?.onCollapseClick()
        }
    }

    fun setTitle(title: String) = titleTV.setText(title)

    fun setHits(hits: String?) {
        // Null or blank input keeps the previous text and only makes it transparent.
        if (hits.isNullOrBlank()) {
            hitsTV.alpha = 0f
        } else {
            hitsTV.text = hits
            hitsTV.alpha = 1f
        }
    }

    fun setAuthor(author: String) = authorTV.setText(author)

    fun setFullscreenMode(isFullscreen: Boolean) {
        titleTV.visibility = if (isFullscreen) View.VISIBLE else View.GONE
        hitsTV.visibility = if (isFullscreen) View.VISIBLE else View.GONE
        authorTV.visibility = if (isFullscreen) View.VISIBLE else View.GONE
    }
}
