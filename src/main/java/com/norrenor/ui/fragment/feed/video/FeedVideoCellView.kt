/*
 * Builds a rounded card cell for a video carousel and fills it with a video's big image, its title
 * and an optional label. The card sizes itself in dp and then inflates its layout into itself.
 * setOnTopMode switches it between a full-size, opaque front look with the play button shown and a
 * faded, shrunk back look with the play button hidden.
 */
package com.norrenor.ui.fragment.feed.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.norrenor.R
import com.norrenor.network.request.video.list.Video
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

class FeedVideoCellView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : CardView(context, attrs) {

    /**
     * An empty View added as the first child, before the layout is inflated, so it sits beneath
     * the inflated content.
     */
    val card: View = View(context)

    private val avatar: SimpleImageView
    private val title: TextView
    private val label: TextView
    private val playButton: View

    init {
        addView(card)

        // Width, height, corner radius and margins are given in dp and converted with the display
        // metrics; only the left and right margins are set.
        resources.displayMetrics.run {
            val cardWidth = 328.dpToPx(this)
            val cardHeight = 267.dpToPx(this)
            val cardMargin = 4.dpToPx(this)

            layoutParams = MarginLayoutParams(cardWidth, cardHeight).also {
                it.leftMargin = cardMargin
                it.rightMargin = cardMargin
            }

            radius = 15.dpToPx(this).toFloat()
        }

        LayoutInflater.from(context).inflate(R.layout.cell_feed_video, this, true)

        avatar = findViewById(R.id.cfvAvatar)
        title = findViewById(R.id.cfvTitle)
        label = findViewById(R.id.cfvLabel)
        playButton = findViewById(R.id.cfvPlayButton)
    }

    fun setData(item: Video, labelText: String?) {
        RtGlide.with(context).load(item.image_big).into(avatar)
        title.text = item.title

        // A null label is hidden with INVISIBLE rather than GONE, so it keeps its space and the
        // cell layout stays the same whether or not a label is present.
        if (labelText != null) {
            label.text = labelText
            label.visibility = View.VISIBLE
        } else {
            label.visibility = View.INVISIBLE
        }
    }

    fun setOnTopMode(isInTop: Boolean) {
        if (isInTop) toTopMode() else toBackMode()
    }

    private fun toTopMode() {
        alpha = 1.0f
        scaleX = 1.0f
        scaleY = 1.0f
        playButton.visibility = View.VISIBLE
    }

    /**
     * Back look: 30% opacity, 90% scale, and the play button hidden while still keeping its space.
     */
    private fun toBackMode() {
        alpha = 0.3f
        scaleX = 0.9f
        scaleY = 0.9f
        playButton.visibility = View.INVISIBLE
    }
}
