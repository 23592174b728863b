package com.norrenor.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

/**
 * Crops the image to a circle from its top square, so a portrait keeps the face: a 200x300 image
 * gives a 200x200 circle from y 0 to 200. Wider images are cropped from the centre, as in
 * CircleTransform.
 */
class CircleTopTransform : Transformation {
    override fun transform(origin: Bitmap): Bitmap {
        val size = minOf(origin.width, origin.height)
        return cropCircle(origin, (origin.width - size) / 2, 0, size)
    }
}

/**
 * Returns a size x size bitmap with the circle inscribed in the square of origin at (left, top).
 */
internal fun cropCircle(origin: Bitmap, left: Int, top: Int, size: Int): Bitmap {
    val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val shader = BitmapShader(origin, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
        setLocalMatrix(Matrix().apply { setTranslate(-left.toFloat(), -top.toFloat()) })
    }
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
    val radius = size / 2f
    Canvas(result).drawCircle(radius, radius, radius, paint)
    return result
}
