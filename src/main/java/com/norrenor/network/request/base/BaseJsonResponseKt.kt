/*
 * Parses a nullable JSON string into the given response class with the shared Gson.
 */
@file:JvmName("BaseJsonResponseKt")

package com.norrenor.network.request.base

fun <T : BaseJsonResponse> String?.parseJsonResponse(clazz: Class<T>): T =
    BaseJsonResponse.gson.fromJson(this, clazz)
