/*
 * Draws progress as a filled pie slice that starts at canvas angle zero (3 o'clock) and sweeps
 * clockwise in proportion to progress over max. Setting either progress or max invalidates the
 * view so the slice is redrawn. Each measure refreshes the bounds to the full spec size. When the
 * view is inflated from XML, the color and stroke width come from the DonutProgressView styled
 * attributes.
 */
package ru.renritec.rutubeplayer.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import ru.renritec.rutubeplayer.R

class DonutProgressView : View {
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * The getter truncates the stored float.
     */
    var max: Int
        get() = maxFloat.toInt()
        set(value) {
            maxFloat = value.toFloat()
            invalidate()
        }
    private var minFloat: Float = 0f
    /**
     * Defaults to 100, so progress reads as a percentage unless max is set.
     */
    private var maxFloat: Float = DEFAULT_WIDTH * 10.toFloat()
    private var strokeWidth: Int = DEFAULT_WIDTH
    private var progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_COLOR
    }
    private val bounds = RectF()

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.DonutProgressView,
            0, 0
        )

        applyAttributes(typedArray)
        // Recycled after reading, because the attributes are not used again.
        typedArray.recycle()
    }

    constructor(context: Context) : super(context)

    init {
        // The layout preview shows 30 of the default 100, which is a 108 degree slice.
        if (isInEditMode) {
            progress = 30f
        }
    }

    private fun applyAttributes(typedArray: TypedArray) {
        progressPaint.color = typedArray.getInteger(R.styleable.DonutProgressView_dpvColor, progressPaint.color)
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.DonutProgressView_dpvStrokeWidth, strokeWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // Example: progress 25 with max 100 gives 25 / 100 * 360 = 90 degrees.
            val sweep = progress / maxFloat * 360f
            // Passing true for useCenter joins the arc to the center, so the shape is a filled
            // wedge rather than a ring.
            canvas.drawArc(bounds, minFloat, sweep, true, progressPaint)
        }
    }

    private companion object {
        const val DEFAULT_WIDTH = 10
        const val DEFAULT_COLOR = Color.WHITE
    }
}
