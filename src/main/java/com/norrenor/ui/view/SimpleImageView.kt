/*
 * A View that scales and centers a bitmap by hand, supporting only center-crop and center-inside,
 * and acting as an RtGlide.Target so a loader can deliver bitmaps into it. Setting the bitmap,
 * ratio or scale type redraws the view. The ratio also forces a new measure, in which height
 * becomes width times the ratio. onPrepareLoad clears the old bitmap before a load, onBitmapLoaded
 * stores the result, and onBitmapFailed leaves the view unchanged.
 */
package com.norrenor.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView.ScaleType

import com.norrenor.R
import com.norrenor.utils.RtGlide

import kotlin.math.max
import kotlin.math.min

class SimpleImageView : View, RtGlide.Target {
    private val mDstRect: Rect = Rect()
    private val mBitmapRect: Rect = Rect()

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }

    var aspectRatio: Float? = null
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }

    var viewScaleType: ScaleType = ScaleType.CENTER_CROP
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false)

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleImageView, 0, 0)

        val aspectRatio = typedArray.getFloat(0, Float.MIN_VALUE)

        // Float.MIN_VALUE is the "not set" default, so aspectRatio stays null unless the XML
        // supplies one.
        if (aspectRatio != Float.MIN_VALUE) {
            this.aspectRatio = aspectRatio
        }

        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.also {
            // A zero-width bitmap is skipped, which keeps widthRatio from dividing by zero.
            if (it.width > 0) {
                val scale: Float

                val heightRatio = height.toFloat() / it.height
                val widthRatio = width.toFloat() / it.width

                // Example: a 200x100 bitmap in a 100x100 view gives heightRatio 1 and widthRatio
                // 0.5. Center-crop takes 1, giving a 200x100 image that overflows by 50 px on each
                // side. Center-inside takes 0.5, giving a 100x50 image with 25 px bands above and
                // below.
                scale = when (viewScaleType) {
                    ScaleType.CENTER_INSIDE -> min(heightRatio, widthRatio)
                    ScaleType.CENTER_CROP -> max(heightRatio, widthRatio)
                    else -> throw UnsupportedOperationException("$viewScaleType not supported")
                }

                val newWidth = scale * it.width
                val newHeight = scale * it.height

                // Center the scaled bitmap inside the view
                val addedWidth: Float = (width - newWidth) / 2
                val addedHeight: Float = (height - newHeight) / 2

                mBitmapRect.set(0, 0, it.width, it.height)
                // In crop mode the margins are negative, so the destination rect extends past the
                // view edges and the canvas clips the overflow.
                mDstRect.set((0 + addedWidth).toInt(), (0 + addedHeight).toInt(), (width - addedWidth).toInt(), (height - addedHeight).toInt())

                canvas.drawBitmap(it, mBitmapRect, mDstRect, null)
            }
        }
    }

    override fun setScaleType(scaleType: ScaleType) {
        viewScaleType = scaleType

        // The new type is assigned before this check. Only center-crop and center-inside pass it.
        when (viewScaleType) {
            ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE -> {
            }
            else -> throw IllegalArgumentException("$viewScaleType not supported")
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        this.bitmap = null
        invalidate()
    }

    fun getCurrentRatio(): Float {
        aspectRatio?.let {
            return it
        }

        // Without a set ratio, the live height/width is returned, or 1 while the view has no width
        // yet.
        return if (width == 0) {
            1f
        } else {
            height.toFloat() / width
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec modes are ignored. Width is the width spec's size, and height is that width
        // times the ratio, or else the height spec's size.
        val height = aspectRatio?.let {
            MeasureSpec.getSize(widthMeasureSpec) * it
        } ?: MeasureSpec.getSize(heightMeasureSpec).toFloat()

        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                height.toInt()
        )
    }
}
