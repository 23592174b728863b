/*
 * Adapts a Transformation to Glide's BitmapTransformation. It ignores the pool and the target
 * size, and keys everything by the wrapped class name.
 */
package com.norrenor.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class WrapBitmapTransformation(val transformation: Transformation) : BitmapTransformation() {
    private val id = transformation.javaClass.name
    private val idBytes = id.toByteArray(Key.CHARSET)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        transformation.transform(toTransform)

    /**
     * Any two wrappers of the same wrapped class are equal, whatever their state, which matches
     * hashCode and the disk cache key.
     */
    override fun equals(other: Any?): Boolean =
        other is WrapBitmapTransformation && other.transformation.javaClass.name == transformation.javaClass.name

    override fun hashCode() = id.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
