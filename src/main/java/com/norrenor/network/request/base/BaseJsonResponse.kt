/*
 * Shares one Gson instance for all JSON responses, which reads dates in the yyyy-MM-dd'T'HH:mm:ss
 * pattern.
 */
package com.norrenor.network.request.base

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.Serializable

open class BaseJsonResponse : BaseResponse(), Serializable {

    companion object {
        @JvmStatic
        val gson: Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
    }
}
