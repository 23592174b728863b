/*
 * Builds one carousel cell: a fixed-size vertical layout with an avatar and title filled from a
 * Folder. setOnTopMode switches the whole cell between full size and opacity and a shrunken, faded
 * look, so a carousel can set its front item apart.
 */
package com.norrenor.ui.fragment.feed.programs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norrenor.R
import com.norrenor.network.request.video.folder.Folder
import com.norrenor.ui.view.SimpleImageView
import com.norrenor.utils.CircleTransform
import com.norrenor.utils.RtGlide
import com.norrenor.utils.dpToPx

class FeedProgramsCellView : LinearLayout {

    val avatar: SimpleImageView

    private val title: TextView

    /**
     * Both constructors repeat the same setup, so a change to size, padding or layout must be made
     * in each. The cell is 157 by 190 dp, converted to pixels for the screen density, with 5 dp of
     * padding on the left and right only.
     */
    constructor(context: Context) : super(context) {
        orientation = LinearLayout.VERTICAL

        val width = dpToPx(157, resources.displayMetrics)
        val height = dpToPx(190, resources.displayMetrics)
        val padding = dpToPx(5, resources.displayMetrics)
        layoutParams = ViewGroup.LayoutParams(
            width,
            height
        )
        setPadding(padding, 0, padding, 0)

        // Inflating with attachToRoot true adds the layout's views as children of this cell, so
        // the findViewById calls below find them only after this line.
        LayoutInflater.from(context).inflate(R.layout.cell_feed_program, this, true)
        avatar = findViewById(R.id.cfpAvatar)
        title = findViewById(R.id.cfpTitle)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL

        val width = dpToPx(157, resources.displayMetrics)
        val height = dpToPx(190, resources.displayMetrics)
        val padding = dpToPx(5, resources.displayMetrics)
        layoutParams = ViewGroup.LayoutParams(
            width,
            height
        )
        setPadding(padding, 0, padding, 0)

        LayoutInflater.from(context).inflate(R.layout.cell_feed_program, this, true)
        avatar = findViewById(R.id.cfpAvatar)
        title = findViewById(R.id.cfpTitle)
    }

    fun setData(item: Folder) {
        // The preview is loaded with a circle transform, so the avatar shows as a circle.
        RtGlide.with(context)
            .load(item.preview)
            .transform(CircleTransform())
            .into(avatar)

        title.text = item.title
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
        scaleX = 1.0f
        scaleY = 1.0f
    }

    /**
     * Background cells drop to 60% opacity and 90% scale. toTopMode sets both back to 1, so a cell
     * reused at the front keeps no trace of its earlier state.
     */
    private fun toBackMode() {
        alpha = 0.6f
        scaleX = 0.9f
        scaleY = 0.9f
    }
}
