/*
 * Renders one news preview as a fixed-size rounded card. Each constructor sizes the card, adds an
 * empty child view, then inflates the cell layout into itself and looks up the image and the two
 * text views. setData fills those views from a NewsPreview. setOnTopMode switches between a
 * full-opacity, full-size look and a faded, shrunken one for cards away from the carousel centre.
 */
package com.norrenor.ui.fragment.feed.news

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norrenor.R
import com.norrenor.network.request.news.list.NewsPreview
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

class FeedNewsCellView : CardView {

    private val avatar: SimpleImageView
    private val title: TextView
    private val anons: TextView
    /**
     * Property initializers run before either constructor body, so this view already exists when
     * addView(card) adds it ahead of the inflated layout.
     */
    val card = View(context)

    constructor(context: Context) : super(context) {
        addView(card)
        layoutParams = ViewGroup.MarginLayoutParams(dpToPx(328, resources.displayMetrics), dpToPx(297, resources.displayMetrics))
                .apply {
                    dpToPx(4, resources.displayMetrics).let {
                        leftMargin = it
                        rightMargin = it
                    }
                }
        radius = dpToPx(15, resources.displayMetrics).toFloat()
        // Inflation must come before the findViewById calls below. With attachToRoot set to true,
        // the layout's views become children of this card.
        LayoutInflater.from(context).inflate(R.layout.cell_feed_news, this, true)
        avatar = findViewById(R.id.cfnAvatar)
        title = findViewById(R.id.cfnTitle)
        anons = findViewById(R.id.cfnAnons)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(card)
        layoutParams = ViewGroup.MarginLayoutParams(dpToPx(328, resources.displayMetrics), dpToPx(297, resources.displayMetrics))
                .apply {
                    dpToPx(4, resources.displayMetrics).let {
                        leftMargin = it
                        rightMargin = it
                    }
                }
        radius = dpToPx(15, resources.displayMetrics).toFloat()
        LayoutInflater.from(context).inflate(R.layout.cell_feed_news, this, true)
        avatar = findViewById(R.id.cfnAvatar)
        title = findViewById(R.id.cfnTitle)
        anons = findViewById(R.id.cfnAnons)
    }

    fun setData(item: NewsPreview) {
        RtGlide.with(context)
            .load(item.preview_big)
            .into(avatar)
        title.text = Html.fromHtml(item.title)
        anons.text = Html.fromHtml(item.anons)
    }

    fun setOnTopMode(isInTop: Boolean) {
        if (isInTop) {
            toTopMode()
        } else {
            toBackMode()
        }
    }

    private fun toTopMode() {
        alpha = 1.0f
        title.alpha = 1.0f
        scaleX = 1.0f
        scaleY = 1.0f
    }

    /**
     * The title gets its own 0.3 on top of the card's 0.3, and a child's alpha multiplies with its
     * parent's, so the title shows at about 0.3 × 0.3 = 0.09.
     */
    private fun toBackMode() {
        alpha = 0.3f
        title.alpha = 0.3f
        scaleX = 0.9f
        scaleY = 0.9f
    }
}
