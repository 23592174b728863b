/*
 * Loads images through Glide with a fluent builder that records each call as a command and only
 * acts on them once into() is called. RtGlide.with() creates a Builder and adds it to the shared
 * requests list, which holds it until its load succeeds, runs out of tries or is dropped. Views,
 * contexts and targets are held weakly inside the recorded chain. run() replays the commands in
 * the order they were added, so with() must come before load(), and load() before transform().
 * Results go to an ImageView or a Target through a SimpleTarget subclass that picks a scale type
 * and a background. Failed loads are tried again on the main thread.
 */
package com.norrenor.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.transition.Transition
import com.norrenor.R
import com.norrenor.application.MuzApp
import com.norrenor.ui.view.SimpleImageView

import java.lang.ref.WeakReference
import java.security.MessageDigest

import kotlin.math.min

object RtGlide {

    /**
     * Upper bound in dp of the middle placeholder band in getPlaceholder(); a view whose smaller
     * side is larger than this gets one of the big placeholders.
     */
    const val BIG_PLACEHOLDER_DP_SIZE = 56
    /**
     * Total attempts per load, counting the first: with 3, retryOrRemove() retries after the first
     * and second failures and gives up at the third.
     */
    const val DEFAULT_LOAD_TRY_COUNT = 3
    /**
     * Lower bound in dp of the middle band in getPlaceholder(); a smaller side below this gets one
     * of the min placeholders.
     */
    const val MIN_PLACEHOLDER_DP_SIZE = 40
    /**
     * Keeps every pending Builder reachable between with() and the end of its load, since Glide
     * only receives the anonymous target and the builder is needed again for retries.
     */
    private val requests = ArrayList<Builder>()

    fun with(context: Context) = Builder().with(context)

    /**
     * A BitmapDrawable yields its own bitmap and a GifDrawable its first frame; any other
     * drawable, or null, gives null.
     */
    fun toBitmap(resource: Drawable?): Bitmap? {
        if (resource is BitmapDrawable) {
            return resource.bitmap
        } else if (resource is GifDrawable) {
            return resource.firstFrame
        }
        return null
    }

    /**
     * No-op implementation of every activity lifecycle callback, so a subclass overrides only the
     * events it needs.
     */
    open class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    class Builder {
        private var glide: RequestManager? = null
        private var requestBuilder: RequestBuilder<Drawable>? = null
        /**
         * Set to false when run() starts and to true by either target callback, whether the load
         * succeeded or failed.
         */
        internal var finished: Boolean = false
        /**
         * Commands in call order; each entry is a list whose first item is the Command and whose
         * remaining items are its arguments.
         */
        private val chain = PicassoItemArrayList()
        /**
         * Kept so reset() can pass it to glide.clear() and cancel the request that is in flight.
         */
        private var finalRequestTarget: SimpleTarget<Drawable>? = null
        private var loadTryCount = DEFAULT_LOAD_TRY_COUNT

        /**
         * Cancels first, because cancelRequest() needs glide and finalRequestTarget, which are
         * nulled right after.
         */
        fun reset() {
            cancelRequest()
            finished = false
            loadTryCount = DEFAULT_LOAD_TRY_COUNT
            glide = null
            requestBuilder = null
            finalRequestTarget = null
        }

        private fun cancelRequest() {
            if (glide != null) {
                glide!!.clear(finalRequestTarget)
            }
        }

        fun with(context: Context): Builder {
            // Registering here keeps the builder alive while a request is pending; every exit path
            // of run() and each target callback is what takes it out again.
            requests.add(this)
            chain.add(Command.WITH, context)
            return this
        }

        fun load(imageUrl: String?): Builder {
            var url = imageUrl
            if (url != null) url = url.trim()
            url = url.replaceStart("//:", "https://")
            url = url.replaceStart("://", "https://")
            url = url.replaceStart("//", "https://")
            url = setParameterToUrl(url, "size", "m")
            url = setParameterToUrl(url, "picture_type", "ios")
            chain.add(Command.LOAD, url ?: "")
            return this
        }

        fun noFade(): Builder {
            chain.add(Command.NO_FADE)
            return this
        }

        fun resize(itemWidth: Int, itemHeight: Int): Builder {
            chain.add(Command.RESIZE, itemWidth, itemHeight)
            return this
        }

        fun transform(transformation: Transformation): Builder {
            chain.add(Command.TRANSFORM, transformation)
            return this
        }

        fun cropMode(mode: CropMode): Builder {
            chain.add(Command.CROP_MODE, mode)
            return this
        }

        /**
         * Terminal call: records the view weakly and replays the chain immediately.
         */
        fun into(imageView: ImageView) {
            chain.add(Command.INTO, imageView)
            run()
        }

        /**
         * Same as the ImageView overload but delivers a Bitmap through the Target callbacks
         * instead of setting a drawable.
         */
        fun into(imageView: Target) {
            chain.add(Command.INTO, imageView)
            run()
        }

        /**
         * Replays the whole chain, and is also what a retry calls again, so every command is
         * applied afresh on each attempt. Any exception, including a failed cast of a recorded
         * argument, drops the builder from requests.
         */
        private fun run() {
            try {
                var url: String? = null
                finished = false
                var cropMode = CropMode.CENTER_CROP_IF_NOT_VERTICAL
                var transformation: Transformation? = null
                for (key in chain) {
                    val command = key[0] as Command
                    when (command) {
                        Command.WITH -> {
                            // If the context has been collected there is nothing to load into, so
                            // the builder is dropped before any request is made.
                            val ctx: Context = (key[1] as WeakReference<Context>).get() ?: run {
                                requests.remove(this)
                                return
                            }
                            glide = Glide.with(ctx)
                        }
                        Command.LOAD -> {
                            // An empty url, which is what load() stores for null, ends the run
                            // without creating a request.
                            if (key[1] == null || "" == key[1]) {
                                requests.remove(this)
                                return
                            }
                            url = key[1] as String
                            // Stays null if no WITH command came first, and the later ?. calls
                            // then do nothing.
                            requestBuilder = glide?.load(url)
                        }
                        // fade and resize settings are not applied
                        Command.NO_FADE -> {
                        }
                        Command.RESIZE -> {
                        }
                        // Applies to the request built so far, so transform() called before load()
                        // has no effect on the request, though it still decides the placeholder
                        // shape.
                        Command.TRANSFORM -> {
                            transformation = key[1] as Transformation
                            requestBuilder?.apply(wrapTransformation(transformation!!))
                        }
                        Command.CROP_MODE -> {
                            cropMode = key[1] as CropMode
                        }
                        Command.INTO -> {
                            // A collected view or target gives null, which matches neither branch
                            // below and falls to the final else that drops the builder.
                            val o = (key[1] as WeakReference<*>).get()
                            if (o is View) {
                                val placeholder = getPlaceholder(o, transformation)
                                if (o is ImageView) {
                                    // When the view already shows this url, its current image is
                                    // left in place, so re-binding the same url does not flash a
                                    // placeholder.
                                    if (!JUtils.isSameImage(o, url)) {
                                        o.setImageDrawable(null)
                                        o.background = placeholder
                                    }
                                } else if (o is SimpleImageView) {
                                    if (!JUtils.isSameImage(o, url)) {
                                        o.onPrepareLoad(null)
                                        o.background = placeholder
                                    }
                                }
                                // The url is recorded on the view before the request starts, and
                                // each callback compares against it so that a view rebound to
                                // another url ignores this result.
                                o.setTag(R.id.url, url)
                            }
                            if (o is ImageView) {
                                finalRequestTarget = object : SimpleTarget<Drawable>() {

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        log("image load failed")
                                        val placeholder = getPlaceholder(o, transformation)
                                        o.background = placeholder
                                        finished = true
                                        // Counts this failure and retries only if the view still
                                        // expects this url.
                                        retryOrRemove(JUtils.isSameImage(o, url))
                                    }

                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        if (!JUtils.isSameImage(o, url)) {
                                            return
                                        }
                                        var background: Drawable? = null
                                        // Example: a 300x600 drawable is taller than wide, so it
                                        // is shown CENTER_INSIDE on black; a 600x300 one is center
                                        // cropped and the background is cleared to null.
                                        val scaleType = when (cropMode) {
                                            CropMode.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
                                            CropMode.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
                                            CropMode.CENTER_CROP_IF_NOT_VERTICAL -> {
                                                if (resource.intrinsicHeight > resource.intrinsicWidth) {
                                                    background = ColorDrawable(Color.BLACK)
                                                    ImageView.ScaleType.CENTER_INSIDE
                                                } else {
                                                    ImageView.ScaleType.CENTER_CROP
                                                }
                                            }
                                        }
                                       o.scaleType =scaleType
                                        o.background = background
                                        o.setImageDrawable(resource)
                                        finished = true
                                        // Success ends the builder's life; the qualified this is
                                        // needed because a plain this here would be the anonymous
                                        // target.
                                        requests.remove(this@Builder)
                                    }
                                }
                                requestBuilder?.into(finalRequestTarget as SimpleTarget<Drawable>)
                            } else if (o is Target) {
                                finalRequestTarget = object : SimpleTarget<Drawable>() {

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        log("image load failed")
                                        if (o is SimpleImageView) {
                                            val placeholder = getPlaceholder(o, transformation)
                                            o.background = placeholder
                                        }
                                        o.onBitmapFailed(errorDrawable)
                                        finished = true
                                        // A Target that is not a View has no url tag to check, so
                                        // it always counts as still expecting the image.
                                        retryOrRemove(o !is View || JUtils.isSameImage(o, url))
                                    }

                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        // Views compare their url tag as above; plain Targets
                                        // always accept the result.
                                        if (o is View && !JUtils.isSameImage(o, url)) {
                                            return
                                        }
                                        var background: Drawable? = null
                                        val scaleType = when (cropMode) {
                                            CropMode.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
                                            CropMode.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
                                            CropMode.CENTER_CROP_IF_NOT_VERTICAL -> {
                                                if (resource.intrinsicHeight > resource.intrinsicWidth) {
                                                    background = ColorDrawable(Color.BLACK)
                                                    ImageView.ScaleType.CENTER_INSIDE
                                                } else {
                                                    ImageView.ScaleType.CENTER_CROP
                                                }
                                            }
                                        }
                                        if (o is SimpleImageView) {
                                            o.background = background
                                        }
                                        o.setScaleType(scaleType)
                                        // A drawable that is neither a BitmapDrawable nor a
                                        // GifDrawable reaches the target as a null bitmap.
                                        o.onBitmapLoaded(toBitmap(resource))
                                        finished = true
                                        requests.remove(this@Builder)
                                    }
                                }
                                requestBuilder?.into(finalRequestTarget as SimpleTarget<Drawable>)
                            } else {
                                requests.remove(this)
                                return
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                requests.remove(this)
            }
        }

        /**
         * A failed load is tried again while loadTryCount stays above zero and the target still
         * expects this url; then the builder is removed.
         */
        private fun retryOrRemove(stillExpected: Boolean) {
            loadTryCount--
            if (loadTryCount <= 0 || !stillExpected) {
                requests.remove(this)
            } else {
                // Posted rather than called directly, so the next attempt starts after Glide's
                // failure callback has returned.
                Handler(Looper.getMainLooper()).post { run() }
            }
        }

        /**
         * Chooses one of six placeholders from the view's smaller side, measured against both dp
         * bounds converted with dpToPx(), and from whether the transformation is CircleTransform
         * or CircleTopTransform. For example, if the bounds convert to 120 and 168 px, a 150x300
         * view falls in the middle band and gets bg_placeholder, or bg_placeholder_circle with a
         * circle transform. Sides equal to either bound also count as the middle band.
         */
        fun getPlaceholder(v: View, transformation: Transformation?): Drawable? {
            var placeholder: Drawable? = null
            val minimumSize = min(v.width, v.height)
            val res = v.context.resources
            val dm = res.displayMetrics
            val minPlaceholderSize = dpToPx(MIN_PLACEHOLDER_DP_SIZE, dm)
            val bigPlaceholderSize = dpToPx(BIG_PLACEHOLDER_DP_SIZE, dm)

            val isCircle = transformation is CircleTransform || transformation is CircleTopTransform
            if (minimumSize < minPlaceholderSize && !isCircle) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder_min)!!
            } else if (minimumSize < minPlaceholderSize) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder_min_circle)!!
            } else if (minPlaceholderSize <= minimumSize
                    && bigPlaceholderSize >= minimumSize
                    && !isCircle) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder)!!
            } else if (minPlaceholderSize <= minimumSize
                    && bigPlaceholderSize >= minimumSize) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder_circle)!!
            } else if (minimumSize > bigPlaceholderSize && !isCircle) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder_big)!!
            } else if (minimumSize > bigPlaceholderSize) {
                placeholder = ContextCompat.getDrawable(MuzApp.context, R.drawable.bg_placeholder_circle_big)!!
            }
            return placeholder
        }

    }

    private enum class Command {
        WITH,
        LOAD,
        NO_FADE,
        INTO,
        RESIZE,
        TRANSFORM,
        CROP_MODE
    }

    enum class CropMode {
        CENTER_INSIDE,
        CENTER_CROP,
        CENTER_CROP_IF_NOT_VERTICAL
    }

    /**
     * Glide applies transforms as RequestOptions, so the app's Transformation is wrapped in a
     * BitmapTransformation adapter.
     */
    private fun wrapTransformation(transformation: Transformation): RequestOptions {
        return RequestOptions().transforms(WrapBitmapTransformation(transformation))
    }

    /**
     * Replaces the prefix only when it matches at the very start; null and non-matching strings
     * come back unchanged.
     */
    private fun String?.replaceStart(target: String, replacement: String): String? {
        if (this != null && this.startsWith(target)) {
            return replacement + this.substring(target.length)
        }
        return this
    }

    /**
     * Wraps ImageView, Context and Target arguments in WeakReference so that a chain held in
     * requests does not keep them alive; every other argument is stored as given.
     */
    private class PicassoItemArrayList : ArrayList<ArrayList<Any>>() {
        fun add(vararg keys: Any) {

            val list = ArrayList<Any>()
            for (key in keys) {
                if (key is ImageView) {
                    list.add(WeakReference(key))
                } else if (key is Context) {
                    list.add(WeakReference(key))
                } else if (key is Target) {
                    list.add(WeakReference(key))
                } else {
                    list.add(key)
                }
            }
            super.add(list)
        }
    }

    /**
     * Equality, hash code and disk cache key all come from the wrapped class's name only, so
     * Glide's caches treat any two wrappers of the same Transformation class as the same
     * transformation.
     */
    private class WrapBitmapTransformation(val transformation: Transformation) : BitmapTransformation() {

        private val id: String
        private val idBytes: ByteArray

        init {
            this.id = transformation.javaClass.name
            this.idBytes = id.toByteArray(Key.CHARSET)
        }

        /**
         * The pool and the requested width and height are ignored; the wrapped transformation
         * receives only the source bitmap.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
            return transformation.transform(toTransform)
        }

        override fun equals(o: Any?): Boolean {
            return o is WrapBitmapTransformation && o.transformation.javaClass.name == transformation.javaClass.name
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
        }
    }

    /**
     * Base Glide target that asks for the source size, through SIZE_ORIGINAL for both dimensions,
     * and keeps the request Glide assigns, so glide.clear() can find and cancel it. The lifecycle
     * and result callbacks do nothing until a subclass overrides them, as run() does.
     */
    open class SimpleTarget<T> : com.bumptech.glide.request.target.Target<T> {
        private var currentRequest: Request? = null
        override fun getSize(cb: SizeReadyCallback) {
            cb.onSizeReady(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
        }

        /**
         * getSize() answers at once, so there is never a pending size callback to remove.
         */
        override fun removeCallback(cb: SizeReadyCallback) {

        }

        override fun setRequest(request: Request?) {
            currentRequest = request
        }

        /**
         * Returns the request last given to setRequest().
         */
        override fun getRequest(): Request? {
            return currentRequest
        }

        override fun onLoadStarted(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        override fun onResourceReady(resource: T, transition: Transition<in T>?) {

        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onStart() {

        }

        override fun onStop() {

        }

        override fun onDestroy() {

        }
    }

    /**
     * Non-view receiver for run(): it gets the chosen scale type before the loaded bitmap, or the
     * error drawable on failure.
     */
    interface Target {
        fun onPrepareLoad(placeHolderDrawable: Drawable?)
        fun onBitmapLoaded(bitmap: Bitmap?)
        fun onBitmapFailed(errorDrawable: Drawable?)
        fun setScaleType(scaleType: ImageView.ScaleType)
    }

}
