package com.norrenor.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor generates it for the app
 * module; the app adds no options of its own through extensions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
