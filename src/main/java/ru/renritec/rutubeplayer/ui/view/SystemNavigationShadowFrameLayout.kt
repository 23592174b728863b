/*
 * Pads a fitsSystemWindows frame by the window insets only while the player is fullscreen outside
 * multi-window. It hides or shows the system bars through setSystemUiHidden and paints a
 * translucent shadow over the inset area while the bars are shown. Each of the three public flags
 * runs updatePaddings, which recomputes whether padding applies and whether system UI should be
 * hidden (fullscreen without visible controls), then schedules the shadow flag on the main thread.
 * onApplyWindowInsets records the padding the framework applied as the latest insets, then
 * re-applies the current state so the padding stays zero when it is not wanted.
 */
package ru.renritec.rutubeplayer.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.helper.setSystemUiHidden

open class SystemNavigationShadowFrameLayout : FrameLayout {
    private var showPaddings: Boolean = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val zeroPaddings = Rect(0, 0, 0, 0)
    /**
     * Stays at zero until the first insets arrive.
     */
    private var lastWindowInsetsPadding = zeroPaddings
    var isPlayerControlsVisible = false
        set(value) {
            field = value
            updatePaddings()
        }
    var isFullscreen: Boolean = false
        set(value) {
            field = value
            updatePaddings()
        }
    var isMultiWindow: Boolean = false
        set(value) {
            field = value
            updatePaddings()
        }
    private var isSystemUiVisible: Boolean = false
    /**
     * Invalidates only on a real change, so onDraw adds or removes the shadow.
     */
    private fun setSystemUiVisible(value: Boolean) {
        if (isSystemUiVisible != value) {
            invalidate()
        }
        isSystemUiVisible = value
    }
    /**
     * The pending timer, which is disposed on every update so only the latest state is applied.
     */
    private var disposable: Disposable? = null
    private var child: View? = null


    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    init {
        // About 53% opaque black in ARGB.
        paint.color = 0x88000000.toInt()
        // With this set, the framework applies insets as padding before onApplyWindowInsets reads
        // them back. Without willNotDraw turned off, a FrameLayout would skip onDraw.
        fitsSystemWindows = true
        setWillNotDraw(false)
    }


    private fun setShowPaddings(value: Boolean) {
        showPaddings = value
        if (showPaddings) {
            setPadding(
                lastWindowInsetsPadding.left,
                lastWindowInsetsPadding.top,
                lastWindowInsetsPadding.right,
                lastWindowInsetsPadding.bottom
            )
        } else {
            setPadding(0, 0, 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (showPaddings && isSystemUiVisible) {
            if (child == null) {
                // The lookup result is cached. A miss leaves it null, so the lookup is tried again
                // on the next draw.
                child = findViewById(R.id.amPlayerConstols)
            }
            val child = child

            if (child != null) {
                if (child.top > 0) {
                    canvas?.drawRect(0f, 0f, width.toFloat(), child.top.toFloat(), paint)
                }

                // At most one side strip is drawn, checked in the order left, right, bottom. For
                // example, controls starting at x = 48 get a shadow from 0 to 48 below their top.
                if (child.left > 0) {
                    canvas?.drawRect(
                        0f,
                        child.top.toFloat(),
                        child.left.toFloat(),
                        height.toFloat(),
                        paint
                    )
                } else if (child.right < this.width - 1) {
                    canvas?.drawRect(
                        child.right.toFloat(),
                        child.top.toFloat(),
                        width.toFloat(),
                        height.toFloat(),
                        paint
                    )
                } else if (child.bottom < this.height - 1) {
                    canvas?.drawRect(
                        0f,
                        child.bottom.toFloat(),
                        width.toFloat(),
                        height.toFloat(),
                        paint
                    )
                }
            }

        }
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        val result = super.onApplyWindowInsets(insets)
        // The current padding is what super just applied from the insets.
        lastWindowInsetsPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // Re-applies the last show state, which resets the padding to zero if padding is currently
        // off.
        setShowPaddings(showPaddings)
        return result
    }

    private fun updatePaddings() {
        val showPaddings = isFullscreen && !isMultiWindow
        val isSystemUiHidden = showPaddings && !isPlayerControlsVisible
        val activity = context as Activity? ?: return
        setSystemUiHidden(isSystemUiHidden, activity)
        val needShowSystemUiInFullscreen = showPaddings && isPlayerControlsVisible
        setShowPaddings(showPaddings)
        disposable?.dispose()
        // Example: fullscreen with the controls shown makes need true, so the shadow appears after
        // 100 ms. Hiding the controls makes it false, so the shadow is removed on the next
        // main-thread tick.
        if (isSystemUiVisible != needShowSystemUiInFullscreen) {
            // Showing the shadow is delayed slightly; hiding it happens right away
            val timeout = if (needShowSystemUiInFullscreen) 100L else 0L
            disposable =
                Single.timer(timeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        setSystemUiVisible(
                            needShowSystemUiInFullscreen
                        )
                    }
        }
    }
}
