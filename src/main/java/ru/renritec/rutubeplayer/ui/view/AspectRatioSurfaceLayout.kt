/*
 * Hosts one video surface child for an ExoPlayer and sizes itself to a width-to-height ratio.
 * setToExoplayer reuses the first child when it already matches the requested kind (SurfaceView
 * for DRM, TextureView otherwise); otherwise it replaces all children with a new full-size view
 * and binds that view to the player. clearExoplayer unbinds that child, or unbinds both surface
 * kinds when no layout is given. Setting the ratio requests a new layout, and onMeasure fits the
 * largest box of that ratio inside the offered size.
 */
package ru.renritec.rutubeplayer.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

open class AspectRatioSurfaceLayout : FrameLayout {

    constructor(ctx: Context) : super(ctx)
    constructor(
        ctx: Context,
        attrs: AttributeSet
    ) : super(ctx, attrs)

    /**
     * Null means plain FrameLayout measuring.
     */
    var ratioWH: Float? = null
        set(value) {
            field = value
            requestLayout()
        }

    companion object {
        fun clearExoplayer(surfaceHolder: AspectRatioSurfaceLayout?, exoPlayer: SimpleExoPlayer?) {
            if (surfaceHolder == null) {
                exoPlayer?.setVideoTextureView(null)
                exoPlayer?.setVideoSurfaceView(null)
            } else {
                val view =
                    if (surfaceHolder.childCount > 0) surfaceHolder.getChildAt(0)
                    else null
                // With no child, or a child of another type, the player is left untouched.
                if (view is SurfaceView) exoPlayer?.clearVideoSurfaceView(view)
                else if (view is TextureView) exoPlayer?.clearVideoTextureView(view)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratioWH == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        else {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val width = MeasureSpec.getSize(widthMeasureSpec)

            // Measure-spec modes are ignored and only the sizes are used. Example: 1000x400 at
            // 16/9 gives 1000 > 711, so the result is 711x400. 400x1000 gives 400 < 1778, so the
            // result is 400x225.
            if (width.toFloat() > ratioWH!! * height.toFloat()) {
                setMeasuredDimension((height.toFloat() * ratioWH!!).toInt(), height)
            } else {
                setMeasuredDimension(width, (width.toFloat() / ratioWH!!).toInt())
            }

            // Only the first child is measured, and it is forced to exactly the fitted box.
            if (childCount > 0) {
                getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(
                        measuredWidth,
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        measuredHeight,
                        MeasureSpec.EXACTLY
                    )
                )
            }
        }
    }

    fun setToExoplayer(exoPlayer: SimpleExoPlayer?, isDrm: Boolean) {
        exoPlayer ?: return
        val surface: View = recreateSurface(isDrm)
        when (surface) {
            is SurfaceView -> exoPlayer.setVideoSurfaceView(surface)
            is TextureView -> exoPlayer.setVideoTextureView(surface)
        }
    }

    fun destroySurface() {
        removeAllViews()
    }

    private fun recreateSurface(isDrm: Boolean): View {
        var view: View? = if (childCount > 0) getChildAt(0) else null
        // A matching surface is kept, so the player is rebound to the same view without recreating
        // it.
        if (isDrm && view is SurfaceView) return view
        if (!isDrm && view is TextureView) return view
        if (view != null) removeAllViews()
        view = if (isDrm) SurfaceView(context) else TextureView(context)
        addView(view)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        return view
    }
}
