package com.norrenor.utils

import android.graphics.Bitmap

/**
 * Image modification
 *
 */
interface Transformation {
    /**
     * generate a new bitmap
     */
    fun transform(origin: Bitmap): Bitmap
}
