/*
 * Builds one fixed-size card of the radio carousel. It inflates a layout with an avatar, a play
 * button and two text lines, and fills them from an RtRadioTrackItem. It then switches between a
 * full-size front look and a dimmed, shrunken back look. setData always resets the cell to the
 * back look, so the caller must call setOnTopMode afterwards to raise the front cell. The play
 * button's checked state is set on binding and can be changed later through setPlayButtonState
 * without rebinding the text or image.
 */
package com.norrenor.ui.fragment.feed.radio

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.norrenor.R
import com.norrenor.network.request.radio.RtRadioTrackItem
import com.norrenor.ui.view.PlayButtonView
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

class FeedRadioCellView : LinearLayout {

    private val card: CardView
    private val avatar: SimpleImageView
    private val playButton: PlayButtonView
    private val title: TextView
    private val star: TextView

    /**
     * Both constructors repeat the same setup because every field is a val that must be assigned
     * in each one, so any change to the setup has to be made in both.
     */
    constructor(context: Context) : super(context) {
        orientation = LinearLayout.VERTICAL

        val dp4 = 4.dpToPx(resources.displayMetrics)
        setPadding(dp4, 0, dp4, 0)

        val cellWidth = resources.getDimensionPixelSize(R.dimen.feed_radio_cell_width)
        val cellHeight = resources.getDimensionPixelSize(R.dimen.feed_radio_cell_height)
        // Width and height come from dimension resources and are set on the view itself, so the
        // cell has the same size wherever it is created.
        layoutParams = ViewGroup.LayoutParams(cellWidth, cellHeight)

        if (isInEditMode) {
            setBackgroundColor(Color.parseColor("#b91ba1"))
        }

        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why findViewById on this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.cell_feed_radio, this, true)
        card = findViewById(R.id.cfrCard)
        avatar = findViewById(R.id.cfrAvatar)
        playButton = findViewById(R.id.cfrPlayBtn)
        title = findViewById(R.id.cfrTitle)
        star = findViewById(R.id.cfrStart)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL

        val dp4 = 4.dpToPx(resources.displayMetrics)
        setPadding(dp4, 0, dp4, 0)

        val cellWidth = resources.getDimensionPixelSize(R.dimen.feed_radio_cell_width)
        val cellHeight = resources.getDimensionPixelSize(R.dimen.feed_radio_cell_height)
        layoutParams = ViewGroup.LayoutParams(cellWidth, cellHeight)

        if (isInEditMode) {
            setBackgroundColor(Color.parseColor("#b91ba1"))
        }

        LayoutInflater.from(context).inflate(R.layout.cell_feed_radio, this, true)
        card = findViewById(R.id.cfrCard)
        avatar = findViewById(R.id.cfrAvatar)
        playButton = findViewById(R.id.cfrPlayBtn)
        title = findViewById(R.id.cfrTitle)
        star = findViewById(R.id.cfrStart)
    }

    fun setPlayButtonClickListener(listener: OnClickListener) {
        playButton.setOnClickListener(listener)
    }

    fun setData(data: RtRadioTrackItem, isPlaying: Boolean) {
        title.text = data.track_title
        star.text = data.star_title
        RtGlide.with(avatar.context)
            .cropMode(RtGlide.CropMode.CENTER_CROP)
            .load(data.preview_big)
            .into(avatar)

        toBackMode()
        playButton.setChecked(isPlaying)
    }

    fun setPlayButtonState(isPlaying: Boolean) {
        playButton.setChecked(isPlaying)
    }

    fun setOnTopMode(isInTop: Boolean) {
        if (isInTop) {
            toTopMode()
        } else {
            toBackMode()
        }
    }

    private fun toTopMode() {
        card.alpha = 1f
        title.alpha = 1f
        scaleX = 1f
        scaleY = 1f

        playButton.visibility = VISIBLE
    }

    /**
     * The back look dims only the card and the title to 30 percent while scaling the whole cell,
     * star line included, to 90 percent. INVISIBLE rather than GONE keeps the button's space, so
     * the layout does not shift between looks.
     */
    private fun toBackMode() {
        card.alpha = 0.3f
        title.alpha = 0.3f
        scaleX = 0.9f
        scaleY = 0.9f

        playButton.visibility = INVISIBLE
    }

}
