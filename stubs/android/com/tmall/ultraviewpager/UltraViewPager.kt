// Stand-in for alibaba UltraViewPager (com.tmall.ultraviewpager.UltraViewPager): a FrameLayout holding an
// androidx ViewPager. setMultiScreen(f) makes each page f of the width, so the neighbours peek in at the
// sides; when the height is not fixed by the parent it comes from the page width times the item ratio
// (or the width times the ratio), capped at the max height. Pages never turn by themselves.
package com.tmall.ultraviewpager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class UltraViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ScrollMode {
        HORIZONTAL
    }

    private val viewPager = ViewPager(context).apply { clipToPadding = false }

    private var multiScreen = 1f
    private var itemRatio = 0.0
    private var ratio = 0f
    private var maxHeight = 0

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var adapter: PagerAdapter?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter = value
        }

    fun getViewPager(): ViewPager = viewPager

    /** Pages never turn by themselves here, so there is nothing to stop. */
    fun disableAutoScroll() {}

    /** Pages here only scroll horizontally. */
    fun setScrollMode(scrollMode: ScrollMode) {}

    /** Fraction of the width one page takes, from above 0 to 1. */
    fun setMultiScreen(ratio: Float) {
        multiScreen = ratio
        requestLayout()
    }

    /** Page height over page width. */
    fun setItemRatio(ratio: Double) {
        itemRatio = ratio
        requestLayout()
    }

    /** Height over width of the whole pager, used when no item ratio is set. */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    /** The height here always comes from the ratios and the max height. */
    fun setAutoMeasureHeight(autoMeasureHeight: Boolean) {}

    fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: ViewPager.PageTransformer?) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        @Suppress("DEPRECATION")
        viewPager.setOnPageChangeListener(listener)
    }

    /** Told which page is selected; this stand-in shows no page indicator, so nothing changes. */
    fun onPageSelected(position: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val side = (width * (1f - multiScreen) / 2f).toInt()
        if (viewPager.paddingLeft != side || viewPager.paddingRight != side) {
            viewPager.setPadding(side, 0, side, 0)
        }
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = when {
                itemRatio > 0 -> ((width - 2 * side) * itemRatio).toInt()
                ratio > 0 -> (width * ratio).toInt()
                else -> -1
            }
            if (maxHeight > 0 && (height < 0 || height > maxHeight)) height = maxHeight
            if (height >= 0) heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
