package com.norrenor.utils

import android.graphics.Bitmap

/**
 * Crops the image to a circle from its centre square, e.g. a 300x200 image gives a 200x200 circle
 * from x 50 to 250. Outside the circle is transparent.
 */
class CircleTransform : Transformation {
    override fun transform(origin: Bitmap): Bitmap {
        val size = minOf(origin.width, origin.height)
        return cropCircle(origin, (origin.width - size) / 2, (origin.height - size) / 2, size)
    }
}
