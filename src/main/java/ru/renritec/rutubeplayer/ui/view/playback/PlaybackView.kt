/*
 * Draws a seek-bar-like track made of four layers: a background line across the full width, cached
 * ranges over it, the played part from the left edge up to the indicator, and a circle at the
 * indicator. Progress and spans come in through the IPlaybackView members, and each change redraws
 * the view through invalidate. Touches are turned into a fraction from 0 to 1 and reported to
 * progressListener. Down and move events are reported as dragging, while up and cancel report the
 * final value. A touch never sets the view's own progress; a caller must write progress back.
 */
package ru.renritec.rutubeplayer.ui.view.playback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import ru.renritec.rutubeplayer.R
import ru.renritec.rutubeplayer.model.RtCacheSpan

/**
 * Отображает прогресс данного контента.
 * Устроена по принципу SeekBar.
 */
internal open class PlaybackView : View, IPlaybackView {

    interface ProgressListener {
        fun onIndicatorIsDragging(prgrs: Float)
        fun onProgressChange(prgrs: Float)
    }

    constructor(ctx: Context) : super(ctx)
    /**
     * Reads size and colours from XML attributes. Radius and line height fall back to 0, and
     * colours keep their defaults when the attribute is unset.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PlaybackView)
        circleRadius = array.getDimension(R.styleable.PlaybackView_pvCircleRadius, 0f)
        lineHeight = array.getDimension(R.styleable.PlaybackView_pvLineHeight, 0f)
        primaryColor = array.getColor(R.styleable.PlaybackView_pvPrimaryColor, primaryColor)
        cacheColor = array.getColor(R.styleable.PlaybackView_pvCacheColor, cacheColor)
        secondaryColor =
            array.getColor(R.styleable.PlaybackView_pvBackgroundColor, secondaryColor)
        array.recycle()
    }

    var isHidden: Boolean = false
        set(value) {
            field = value; invalidate()
        }

    var progressListener: ProgressListener? = null

    private val rect = RectF(0f, 0f, 0f, 0f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var spans: List<RtCacheSpan>? = null

    var circleRadius: Float = 0f
        set(value) {
            field = value; invalidate()
        }
    var lineHeight: Float = 0f
        set(value) {
            field = value; invalidate()
        }
    /** Основной цвет */
    var primaryColor: Int = Color.BLUE
        set(value) {
            field = value; invalidate()
        }
    /** Цвет закэшированных участков */
    var cacheColor: Int = Color.CYAN
        set(value) {
            field = value; invalidate()
        }
    var secondaryColor: Int = Color.GRAY
        set(value) {
            field = value; invalidate()
        }
    override var progress: Float = 0f
        set(value) {
            // Clamps to the range 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
            field = Math.max(Math.min(value, 1f), 0f); invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        if (isHidden) {
            return
        }
        // The indicator centre travels over the width minus the diameter, so the circle stays
        // inside the view. For example, width 200, radius 10 and progress 0.5 give 10 + 180 * 0.5
        // = 100.
        val radius = circleRadius
        // позиция центра круга, в пикселях
        val position = radius + (width - radius * 2) * progress
        // rect.left is 0 at this point because every earlier draw ends by drawing the played part
        // from 0.
        rect.right = width.toFloat()
        // Centres the line vertically, with a thickness of lineHeight.
        rect.top = (height - lineHeight) / 2
        rect.bottom = rect.top + lineHeight

        paint.color = secondaryColor
        canvas?.drawRect(rect, paint)

        val spans = this.spans
        if (spans != null) {
            paint.color = cacheColor
            for ((from, to) in spans) {
                // Span bounds are fractions of the full width, unlike the indicator, which uses
                // the width minus the diameter. A span of 0.25..0.5 on width 200 covers pixels
                // 50..100.
                rect.left = width * from
                rect.right = width * to
                canvas?.drawRect(rect, paint)
            }
        }

        rect.left = 0f
        // The played part ends at the circle centre.
        rect.right = position
        paint.color = primaryColor
        canvas?.drawRect(rect, paint)

        // Keeps the circle centre between radius and width minus radius.
        val currentPosition = Math.max(Math.min(position, width - radius), radius)
        canvas?.drawCircle(currentPosition, height / 2f, radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isClickable && !isHidden) {
            // Measures x from the start of the circle's travel and clamps it to 0..w, matching how
            // onDraw places the indicator. Width 200, radius 10 and a touch at 110 give (110 - 10)
            // / 180 = 0.5.
            val w = (width - circleRadius * 2)
            val x = Math.min(w, Math.max(0f, event.x - circleRadius))

            // A zero travel width would divide by zero, so no callback fires, but the event is
            // still consumed.
            if (w != 0f) {
                val prgrs: Float = x / w

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        progressListener?.onIndicatorIsDragging(prgrs)
                        // Stops parent containers from taking the gesture during a drag, until
                        // ACTION_UP or ACTION_CANCEL.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        progressListener?.onProgressChange(prgrs)
                        // Lets parent containers intercept touches again once the gesture ends.
                        parent.requestDisallowInterceptTouchEvent(false)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        progressListener?.onIndicatorIsDragging(prgrs)
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
            true
        } else false
    }

    override fun setCacheSpans(spans: List<RtCacheSpan>) {
        this.spans = spans
        invalidate()
    }
}
