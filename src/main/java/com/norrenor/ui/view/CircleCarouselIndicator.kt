/*
 * Draws a centered row of dots near the bottom edge, one per carousel item, with the selected
 * item's dot opaque and the rest translucent. attachToCarousel reads the item count from the
 * carousel's adapter and registers this view as its selection listener. Each onItemSelected
 * callback then stores the position and redraws. update re-reads the count after the adapter's
 * contents change.
 */
package com.norrenor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.gtomato.android.ui.widget.CarouselView
import com.norrenor.utils.dpToPx

import kotlin.math.roundToInt

class CircleCarouselIndicator : View, CarouselView.OnItemSelectedListener {
    /**
     * Placeholder count, used until a carousel is attached.
     */
    private var pageCount = 4
    private var selectedPage = 0

    private val radius = dpToPx(4, resources.displayMetrics).toFloat()
    private val space = dpToPx(12, resources.displayMetrics).toFloat()

    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        alpha = 120
    }

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    private var carouselView: CarouselView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // Integer half of the width; the row of dots is centered around it
            val startX = width / 2

            val circleTotalWidth = 2 * radius
            // Example: with 4 pages, an 8 dp diameter and 12 dp gaps, the row spans 32 + 36 = 68
            // dp. The first center therefore sits 34 - 4 = 30 dp left of the midpoint.
            val circlesWidth = circleTotalWidth * pageCount + space * (pageCount - 1)

            var firstPointX = startX - circlesWidth / 2f + radius
            // Dot centers sit one gap above the bottom edge.
            val y = height - space

            repeat(pageCount) {
                val x = firstPointX + (circleTotalWidth + space) * it
                drawCircle(x, y, radius, if (it == selectedPage) selectedPaint else normalPaint)
            }
        }
    }

    fun attachToCarousel(carouselView: CarouselView) {
        this.carouselView = carouselView

        // Throws if the carousel has no adapter yet, so attach only after setting the adapter.
        pageCount = carouselView.adapter?.itemCount ?: throw IllegalStateException("Adapter must not be null")
        carouselView.setOnItemSelectedListener(this)

        invalidate()
    }

    fun update() {
        carouselView?.let {
            // Keeps the previous count if the adapter has since been removed.
            pageCount = it.adapter?.itemCount ?: pageCount

            invalidate()
        }
    }

    fun maxPointsCount(): Int {
        // Each dot needs one diameter plus one gap. Before layout the width is 0, so this gives 0.
        return (width.toFloat() / (2 * radius + space)).roundToInt()
    }

    override fun onItemSelected(
        carouselView: CarouselView,
        position: Int,
        adapterPosition: Int,
        adapter: RecyclerView.Adapter<*>
    ) {
        selectedPage = position
        invalidate()
    }

    override fun onItemDeselected(
        carouselView: CarouselView,
        position: Int,
        adapterPosition: Int,
        adapter: RecyclerView.Adapter<*>
    ) {}
}
