/*
 * Keeps its first child at a fixed 320x142 dp design size, centered, and shrinks it with a uniform
 * scale when the offered space is smaller in either dimension. Otherwise it measures at no less
 * than the design size and resets the scale to 1.
 */
package ru.renritec.rutubeplayer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class ScaleRelativeLayout(ctx: Context, attrs: AttributeSet) : RelativeLayout(ctx, attrs) {

    /**
     * Converted with the screen density, so on a density of 2 this is 640 px.
     */
    private val maxWidth = dpToPx(320)
    private val maxHeight = dpToPx(142)

    private fun dpToPx(dp: Int): Int {
        return dpToPx(dp.toFloat())
    }

    private fun dpToPx(dp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        return Math.round(dp * displayMetrics.density)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val child = getChildAt(0)

        // A zero height skips scaling and avoids dividing by zero. Example: 160x142 dp has a ratio
        // of 1.13, below the design ratio of 2.25, so the scale is 160/320 = 0.5.
        if (height != 0 && (width < maxWidth || height < maxHeight)) {
            val viewAspectRatio = width.toFloat() / height
            val aspectRatio = maxWidth.toFloat() / maxHeight

            val scale = if (viewAspectRatio < aspectRatio) {
                width.toFloat() / maxWidth
            } else {
                height.toFloat() / maxHeight
            }

            // The pivot is at the child's center, so scaling shrinks it toward the middle.
            child.pivotX = maxWidth / 2f
            child.pivotY = maxHeight / 2f
            child.scaleX = scale
            child.scaleY = scale

            setMeasuredDimension(width, height)
            child.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
            )
            // A new layout is requested from inside measure, so the new scale takes effect.
            requestLayout()
        } else {
            child.scaleX = 1f
            child.scaleY = 1f
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(Math.max(maxWidth, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(maxHeight, height), MeasureSpec.EXACTLY)
            )
        }

        // The offset centers the unscaled child. It is negative when the space is smaller, for
        // example 160 dp wide gives -80 dp.
        child.translationX = (width - maxWidth) / 2f
        child.translationY = (height - maxHeight) / 2f
    }
}
