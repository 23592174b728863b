/*
 * Hands out ids that count up by one from the time this file was loaded.
 */
@file:JvmName("BaseRequestKt")

package com.norrenor.network.request.base

private var adUniqueSeed = System.currentTimeMillis()

fun createUniqueId(): Long {
    return adUniqueSeed++
}
