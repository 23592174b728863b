/*
 * A RelativeLayout that, when it has an aspect ratio from XML or code, fixes its height to width
 * times that ratio while measuring. Changing the ratio requests a new layout so the new height
 * applies.
 */
package com.norrenor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.norrenor.R

class AspectRatioRelativeLayout : RelativeLayout {
    var aspectRatio: Float? = null
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.obtainStyledAttributes(attrs, R.styleable.AspectRatioRelativeLayout).let {
            aspectRatio = it?.getFloat(0, Float.MIN_VALUE)

            // Float.MIN_VALUE is the default that marks the attribute as absent, so an unset ratio
            // stays null.
            if (aspectRatio == Float.MIN_VALUE) {
                aspectRatio = null
            }

            it?.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec

        aspectRatio?.let {
            // Example: a 400 px width and ratio 0.5 give an EXACTLY height of 200 px.
            height = MeasureSpec.makeMeasureSpec((MeasureSpec.getSize(widthMeasureSpec) * it).toInt(), MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, height)
    }
}
