/*
 * A fixed-size rounded card, 328 by 297 dp with 4 dp side margins and a 15 dp corner radius. It
 * inflates cell_feed_games into itself and shows a game's photo, title and subtitle. The title and
 * subtitle are read as HTML. setOnTopMode switches between a full, front look and a faded,
 * shrunken back look.
 */
package com.norrenor.ui.adapter

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.norrenor.R
import com.norrenor.model.games.GameInfo
import com.norrenor.utils.dpToPx

class FeedGamesCellView : CardView {
    private val photo: ImageView
    private val title: TextView
    private val subtitle: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Initialized before the init block because Kotlin runs property initializers and init blocks
     * in declaration order. It is added as the first child, so the inflated layout is drawn above
     * it. The adapters attach their click handlers to this view.
     */
    val card = View(context)
    init {
        addView(card)
        this.layoutParams = ViewGroup.MarginLayoutParams(
            dpToPx(328, resources.displayMetrics),
            dpToPx(297, resources.displayMetrics)
        ).apply {
            leftMargin = dpToPx(4, resources.displayMetrics)
            rightMargin = dpToPx(4, resources.displayMetrics)
        }
        radius = dpToPx(15, resources.displayMetrics).toFloat()

        LayoutInflater.from(context).inflate(R.layout.cell_feed_games, this, true)
        photo = findViewById(R.id.cfgPhoto)
        title = findViewById(R.id.cfgTitle)
        subtitle = findViewById(R.id.cfgSubtitle)
    }

    fun setData(item: GameInfo) {
        Glide.with(context)
            .load(item.photo)
            .into(photo)
        title.text = Html.fromHtml(item.title)
        subtitle.text = Html.fromHtml(item.subtitle)
    }

    fun setOnTopMode(isInTop: Boolean) {
        if(isInTop) {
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

    private fun toBackMode() {
        // The title's alpha multiplies with the card's, so in back mode the title shows at about
        // 0.3 × 0.3 = 0.09 opacity, fainter than the photo and subtitle.
        alpha = 0.3f
        title.alpha = 0.3f
        scaleX = 0.9f
        scaleY = 0.9f
    }
}
