/*
 * Draws either a play or a pause drawable stretched over the whole view, picked by a checked flag
 * that setChecked updates before redrawing.
 */
package com.norrenor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.norrenor.R

class PlayButtonView : View {

    private var isChecked = false

    /**
     * Both drawables are loaded when the view is built, and !! throws if either lookup returns
     * null.
     */
    private val playStateDrawable = ContextCompat.getDrawable(context, R.drawable.feed_play)!!
    private val pauseStateDrawable = ContextCompat.getDrawable(context, R.drawable.feed_pause)!!

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        // Bounds come from the measure spec sizes on every measure pass, so each drawable always
        // fills the measured area.
        playStateDrawable.setBounds(0, 0, w, h)
        pauseStateDrawable.setBounds(0, 0, w, h)
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            if (isChecked) {
                pauseStateDrawable.draw(it)
            } else {
                playStateDrawable.draw(it)
            }
        }
    }
}
