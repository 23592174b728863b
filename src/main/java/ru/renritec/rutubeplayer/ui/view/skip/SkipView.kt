/*
 * Draws a side-anchored skip animation and turns taps on the outer side bands into single or
 * double taps. After a lift on a side band, onTouchEvent waits nextTapDelay: if no second tap
 * comes it performs an ordinary click, and if one does it calls onSkipClick for that side.
 * animateSkip fills the animationSteps queue with timed steps and starts a redraw loop. Each
 * onDraw drops expired steps through getCurrentStep, interpolates the current step by wall-clock
 * time, and draws a large circle, a caption and two triangles. When the queue empties while
 * animating, the listener gets onSkipAnimationFinished and the loop stops.
 */
package ru.renritec.rutubeplayer.ui.view.skip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.view.ViewCompat

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import ru.renritec.rutubeplayer.ui.view.SystemNavigationShadowFrameLayout

open class SkipView(ctx: Context, attrs: AttributeSet) : SystemNavigationShadowFrameLayout(ctx, attrs) {
    var clickListener: SkipViewListener? = null

    private val trianglePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val transparentPaint = Paint()
    /**
     * Sizes are converted once at construction; dpToPx scales by xdpi/160, so 76 dp is 152 px on a
     * 320 xdpi screen.
     */
    private val elementsCenterXOffset = dpToPx(76)
    private val totalHeight = dpToPx(78)
    private val arrowCenterOffsetTop = dpToPx(22)
    private val triangleSize = dpToPx(18).toFloat()
    private val textCenterOffsetTop = dpToPx(60).toFloat()

    private val triangleGrayColor = 0xFAAAAAAA.toInt()
    private val circleColor = 0x591F63DF
    /**
     * Steps are queued in time order; the head is the one drawn, and getCurrentStep removes heads
     * whose finish time has passed.
     */
    private var animationSteps = LinkedList<AnimationStep>()
    private val textBounds = Rect()
    private var lastText: String? = null
    /**
     * True while onDraw should keep drawing and scheduling frames.
     */
    private var isAnimating = false
    private val nextTapDelay = 330L
    /**
     * Non-null while a tap window is open: either the 330 ms wait for a second tap or the 800 ms
     * period after a double tap.
     */
    private var doubleTapDisposable: Disposable? = null
    /**
     * Fraction of the width on each side that counts as a skip zone; taps between 40% and 60% of
     * the width take the normal click path.
     */
    private val clickablePart = 0.4

    var shouldInterceptClickOrTouch = true
        set(value) {
            field = value
            // Keeps isClickable in step, so turning this off also stops the middle band from
            // producing clicks through super.
            isClickable = value
        }

    init {
        trianglePaint.setShadowLayer(dpToPx(3).toFloat(), 0f, 0f, 0x40000000.toInt())
        trianglePaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        textPaint.textSize = dpToPx(12)
            .toFloat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.letterSpacing = 0.02f
        }
        circlePaint.style = Paint.Style.FILL
        isClickable = true
        transparentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        transparentPaint.color = 0x00000000
        shouldInterceptClickOrTouch = true
        // Fires for a single side tap through performClick once the wait ends, and for taps in the
        // middle band handled by super.
        setOnClickListener {
            clickListener?.onEmptySpaceClick()
        }
    }

    private fun startAnimation() {
        // The flag is set after stopAnimation, so a restart during a run keeps it true and only
        // schedules another frame.
        stopAnimation()
        isAnimating = true
        // Schedules onDraw for the next frame; onDraw keeps scheduling itself while isAnimating
        // holds.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    private fun stopAnimation() {
        isAnimating = false
    }

    private fun dpToPx(dp: Int): Int {
        return Math.round(dp * (resources.displayMetrics.xdpi / 160))
    }

    private fun getCurrentStep(): AnimationStep? {
        if (animationSteps.isEmpty())
            return null
        val list = animationSteps
        val currentStep = animationSteps[0]
        // A step that finishes exactly now is still current; the recursion goes on until it finds
        // a live step or an empty queue.
        if (currentStep.timestampFinish < System.currentTimeMillis()) {
            list.removeAt(0)
            return this.getCurrentStep()
        }
        return currentStep
    }

    override fun onDraw(canvas: Canvas?) {
        val currentStep = this.getCurrentStep()
        if (!isFullscreen) {
            canvas?.save()
            // Outside fullscreen the bottom 8 dp is clipped off; the matching restore comes before
            // each call to super.onDraw.
            canvas?.clipRect(0f, 0f, width.toFloat(), height.toFloat() - dpToPx(8), Region.Op.INTERSECT)
        }
        if (!isAnimating) {
            if (!isFullscreen) {
                canvas?.restore()
            }
            super.onDraw(canvas)
            return
        }
        // The queue ran dry during an animation: the listener is told once, because stopAnimation
        // clears the flag that leads here.
        if (currentStep == null) {
            clickListener?.onSkipAnimationFinished()
            stopAnimation()
            if (!isFullscreen) {
                canvas?.restore()
            }
            super.onDraw(canvas)
            return
        }

        val currentPoint = getCurrentPoint(currentStep)

        val centerX = if (currentStep.isRight)
            (width - elementsCenterXOffset).toFloat()
        else
            elementsCenterXOffset.toFloat()
        // Top of a 78 dp block centred vertically; the arrows sit 22 dp below it and the caption
        // centre 60 dp below it.
        val centerY = height / 2f - totalHeight / 2
        val centerArrowY = centerY + arrowCenterOffsetTop
        val radius = height * 2f
        // The radius is twice the height and the centre lies one radius past the middle, so the
        // circle's near edge always touches width/2; with width 1000 and height 200, a right step
        // gives cx 900 and covers x 500 to 1300, filling the right half.
        val cx = width / 2f + radius * (if (currentStep.isRight) 1 else -1)
        circlePaint.color = currentPoint.circleColor
        canvas?.drawCircle(cx, height / 2f, radius, circlePaint)
        drawTextCentred(
            canvas ?: return,
            currentPoint.textColor,
            lastText ?: "",
            centerX,
            centerY + textCenterOffsetTop
        )
        // At scale 1 a triangle is 18 dp tall; the two copies are spaced three quarters of that
        // apart, so they overlap into a double arrow.
        val triangleScaledSize = triangleSize * currentPoint.triangleScale
        // Right: the first triangle sits at centerX and the second 0.75 size to its left. Left:
        // the first is shifted 0.75 size right, so the second lands on centerX.
        val firstCenterX =
            centerX + 0 + if (currentStep.isRight) 0f else triangleScaledSize * 3 / 4
        val secondCenterX = (firstCenterX - 3 * triangleScaledSize / 4)
        drawTriangle(
            canvas,
            secondCenterX,
            centerArrowY,
            triangleScaledSize,
            currentPoint.triangleColor,
            currentStep.isRight
        )
        drawTriangle(
            canvas,
            firstCenterX,
            centerArrowY,
            triangleScaledSize,
            currentPoint.triangleColor,
            currentStep.isRight
        )
        // Keeps the frame loop going until getCurrentStep returns null.
        if (isAnimating)
            ViewCompat.postInvalidateOnAnimation(this)
        if (!isFullscreen) {
            canvas.restore()
        }
        super.onDraw(canvas)
    }

    private fun drawTriangle(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        size: Float,
        color: Int,
        toRight: Boolean
    ) {
        trianglePaint.color = color
        val path = Path()
        if (toRight) {
            // The base is a vertical edge of length size at centerX, and the apex lies size·sin
            // 60°, about 0.87·size, to the right or left, giving an equilateral triangle that
            // points in the skip direction.
            path.moveTo(centerX, centerY - size / 2)
            path.lineTo(centerX, centerY + size / 2)
            path.lineTo(
                centerX + size * sin(Math.toRadians(60.0)).toFloat() * if (!toRight) -1 else 1,
                centerY
            )
        } else {
            path.moveTo(centerX, centerY - size / 2)
            path.lineTo(centerX, centerY + size / 2)
            path.lineTo(
                centerX + size * sin(Math.toRadians(60.0)).toFloat() * if (!toRight) -1 else 1,
                centerY
            )
        }
        path.close()
        canvas.drawPath(path, trianglePaint)
    }

    private fun getCurrentPoint(currentStep: AnimationStep): AnimationPoint {
        // Fraction of the step's time window already elapsed, clamped to 0..1; for a step from
        // 1000 to 1250 ms drawn at 1125 ms it is 0.5, and before the start it stays 0.
        val interpolation = (System.currentTimeMillis() - currentStep.timestampStart).toFloat() / (currentStep.timestampFinish - currentStep.timestampStart)
        val progress = max(min(interpolation, 1f), 0f)
        return currentStep.start.interpolateTo(progress, currentStep.end)
    }

    private fun drawTextCentred(canvas: Canvas, color: Int, text: String, cx: Float, cy: Float) {
        textPaint.color = color
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Subtracting the exact centre of the bounds centres the glyphs on (cx, cy) both across
        // and up and down, rather than sitting them on the baseline.
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), textPaint)
    }

    fun animateSkip(text: String, toRight: Boolean) {
        lastText = text
        // Rest state: the circle colour with its alpha cleared, triangle alpha 0 and fully
        // transparent white text, so a run starts and ends invisible.
        val startPoint = AnimationPoint(circleColor and 0xFFFFFF, 1f, 0xFFFFFFFF.toInt(), 0f, 0xFFFFFF)
        val currentStep = getCurrentStep()
        val tCurrent = System.currentTimeMillis()
        // A repeated skip starts from the point now on screen, so colours and scale carry on
        // without a jump.
        val start = when {
            currentStep == null -> startPoint
            else -> getCurrentPoint(currentStep)
        }
        // Four back-to-back steps, 800 ms in all: a 100 ms fade-in to full colours, 250 ms to 0.9
        // scale and gray arrows, 250 ms back, and a 200 ms fade-out to the rest state.
        val outStep1 = AnimationStep(start, AnimationPoint(circleColor, 1f, 0xFFFFFFFF.toInt(), 1f, 0xffffffff.toInt()), AccelerateDecelerateInterpolator(), toRight, tCurrent, tCurrent + 100)
        val outStep2 = AnimationStep(outStep1.end, AnimationPoint(circleColor, 0.9f, triangleGrayColor, 1f, 0xFFFFFFFF.toInt()), DecelerateInterpolator(), toRight, outStep1.timestampFinish, outStep1.timestampFinish + 250)
        val outStep3 = AnimationStep(outStep2.end, outStep2.start, AccelerateInterpolator(), toRight, outStep2.timestampFinish, outStep2.timestampFinish + 250)
        val outStep4 = AnimationStep(outStep3.end, startPoint, AccelerateDecelerateInterpolator(), toRight, outStep3.timestampFinish, outStep3.timestampFinish + 200)
        // Pending steps, including a run in progress, are replaced.
        animationSteps.clear()
        animationSteps.addAll(listOf(outStep1, outStep2, outStep3, outStep4))
        startAnimation()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!shouldInterceptClickOrTouch) {
            return false
        }

        // Middle band: with width 1000, x from 400 to 600 is passed to super, while x 700 falls in
        // the right skip zone.
        if (
            event!!.x > width * clickablePart && event.x < width * (1 - clickablePart)
        ) {
            // если тап не по нужным боковым сторонам, то его обрабатывать не надо
            return super.onTouchEvent(event)
        }

        // Only lifts count; other side-band events are consumed with true, so super never turns
        // them into clicks.
        if (event.action == MotionEvent.ACTION_UP) {
            // First tap: wait nextTapDelay for a second one before treating it as a single click.
            if (doubleTapDisposable == null) {

                doubleTapDisposable = Single.timer(nextTapDelay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                        // быстрого следующего клика не последовало
                        doubleTapDisposable = null
                        performClick()
                    })
            } else {
                // Second tap inside the window: cancel the pending single click and open an 800 ms
                // window in which each further tap is also reported as a skip and restarts the
                // window; the side comes from this tap's x.
                doubleTapDisposable?.dispose()
                doubleTapDisposable = Single.timer(800, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                        // окно для двойного тапа еще подождало, язык не поворачивается это назвать тройным тапом
                        // нет обработки
                        doubleTapDisposable = null
                    })
                // клик по правой части
                clickListener?.onSkipClick(event.x > width * (1 - clickablePart))
            }
        }

        return true
    }

    override fun onDetachedFromWindow() {
        // Cancels a pending timer so that neither performClick nor the state reset runs after the
        // view is detached.
        doubleTapDisposable?.dispose()
        doubleTapDisposable = null
        super.onDetachedFromWindow()
    }
}
