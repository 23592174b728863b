/*
 * play() builds a linear ValueAnimator from 0 to 1 lasting delay. Each frame stores the value in
 * progress and invalidates, and onDraw draws a faint full circle with an arc whose sweep follows
 * progress. Detaching from the window cancels the animation.
 */
package com.norrenor.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A ring that fills clockwise from the top over the delay set, e.g. a song's length, once play()
 * starts it. stop() halts it and empties the ring.
 */
class AnimatedProgressView : View {

    /**
     * Read only when play() creates the animator, so a change during a run takes effect on the
     * next play().
     */
    private var delay = 0L
    private var progress = 0f
    private var animator: ValueAnimator? = null

    /**
     * 3dp in pixels; both paints use it, and onDraw insets by half of it.
     */
    private val strokeWidth = 3 * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@AnimatedProgressView.strokeWidth
        color = Color.WHITE
        // 80 of 255 makes the background ring faint under the full-white arc.
        alpha = 80
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@AnimatedProgressView.strokeWidth
        color = Color.WHITE
    }

    private val bounds = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Time in ms the ring takes to fill.
     */
    fun setDelay(delay: Long) {
        this.delay = delay
    }

    fun play() {
        // Cancelling first keeps two animators from writing progress at once; the ring restarts
        // from 0.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = delay
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        // Reset here and redrawn, because cancel alone would leave the arc where it stopped.
        progress = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // Keeps the stroke inside the view, e.g. density 2 gives a 6 px stroke inset 3 px on
            // each side.
            val inset = strokeWidth / 2
            bounds.set(inset, inset, width - inset, height - inset)
            drawOval(bounds, trackPaint)
            // -90 starts at the top; progress 0.25 sweeps 90 degrees clockwise.
            drawArc(bounds, -90f, 360f * progress, false, progressPaint)
        }
    }
}
