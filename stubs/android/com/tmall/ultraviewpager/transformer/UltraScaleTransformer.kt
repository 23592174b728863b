// Stand-in for alibaba UltraViewPager's UltraScaleTransformer: a ViewPager.PageTransformer that shrinks
// the pages beside the current one (to 90% one page away).
package com.tmall.ultraviewpager.transformer

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs
import kotlin.math.max

class UltraScaleTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = max(MIN_SCALE, 1f - abs(position) * (1f - MIN_SCALE))
        page.scaleX = scale
        page.scaleY = scale
    }

    private companion object {
        const val MIN_SCALE = 0.9f
    }
}
