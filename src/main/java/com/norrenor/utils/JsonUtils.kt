/*
 * Lets callers write gson.fromJson<T>(json), with the class taken from the reified type.
 */
package com.norrenor.utils

import com.google.gson.Gson

inline fun <reified T> Gson.fromJson(str: String): T = fromJson(str, T::class.java)
