/*
 * Resolves a fixed palette of seven color resources once and caches the values. It then picks
 * colors from the palette cyclically, starting at a given color. It also builds an oval drawable
 * with a 3dp stroke in a given color.
 */
package com.norrenor.model

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.norrenor.R
import com.norrenor.utils.dpToPx

class MuzColors {
    companion object {
        val colorResources = listOf(
            R.color.orange,
            R.color.yellow,
            R.color.green,
            R.color.lightBlue,
            R.color.darkBlue,
            R.color.purple,
            R.color.pink
        )

        private var colors: MutableList<Int>? = null

        fun getColorList(context: Context?): List<Int> {
            // The first call needs a non-null context to resolve the colors; later calls reuse the
            // cache and ignore the context.
            if (colors == null) {
                colors = colorResources
                        .map { ContextCompat.getColor(context!!, it) }
                        .toMutableList()
            }
            return colors!!
        }

        fun createStrokeDrawable(context: Context, color: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(ContextCompat.getColor(context, R.color.white_activity_background))
            drawable.setStroke(3.dpToPx(context.resources.displayMetrics), color)
            return drawable
        }

        fun getColor(context: Context?, startColor: Int, position: Int): Int {
            val colorList = getColorList(context)

            val startPosition = colorList.indexOf(startColor)

            // An unknown start color counts as index 0. Example: starting at the resolved yellow
            // (index 1) with position 8 gives 9, and 9 % 7 = 2, which is green.
            val colorOffset =
                (if (startPosition == -1) 0 else startPosition) + position

            return colorList[colorOffset % colorList.size]
        }
    }
}
