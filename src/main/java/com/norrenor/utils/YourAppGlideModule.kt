package com.norrenor.utils

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

// important do not delete this class
// glide need to see module configuration on compile time
@GlideModule
class YourAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The disk cache lives in the app's internal cache directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, CACHE_SIZE))
    }

    companion object {
        /**
         * 15 * 1024 * 1024 = 15,728,640 bytes.
         */
        private var CACHE_SIZE = 15L * 1024L * 1024L
    }
}
