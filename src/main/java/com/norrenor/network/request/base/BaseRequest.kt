/*
 * Base for API requests. Each instance gets a unique id for equality and finds its response class
 * from its generic supertype. It builds a signed, URL-encoded query string from the subclass's
 * parameters plus client_id, v and sig.
 */
package com.norrenor.network.request.base

import android.text.TextUtils

import com.norrenor.model.DeviceIdProvider
import com.norrenor.network.common.METHOD
import com.norrenor.network.endpoint.Endpoint
import com.norrenor.network.executor.RetryType
import com.norrenor.utils.Functions

import okhttp3.RequestBody

import java.lang.reflect.ParameterizedType
import java.net.URLEncoder

abstract class BaseRequest<T : BaseResponse>(val groupId: String? = null) {

    /**
     * Equality and hashing use only this id, so two instances are never equal even when their
     * parameters match.
     */
    val uniqueId: Long = createUniqueId()

    /**
     * This needs the concrete subclass to extend a generic base directly with a concrete class
     * argument, or the casts throw during construction.
     */
    private val mRespClass: Class<T> =
        ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>)
    val responseClass
        get() = mRespClass

    open var retryType: RetryType = RetryType.None

    open val tryLaterAllowed = false

    var params: HashMap<String, Any>? = null

    open var overrideTimeoutMillis: Int? = null

    private val headers = ArrayList<Pair<String, String>>()
    var tryCount = 0
    open var apiVersion: String = "1.1"


    open fun requestMethod() = METHOD.GET

    open fun getRequestParamsString(): String {

        val encodedKeys = HashSet<String>()
        // The map is rebuilt on each call, so it holds only the latest getParamsToMap output.
        params = hashMapOf()
        getParamsToMap(params!!)
        params?.let { params ->

            val androidId = DeviceIdProvider.idStatic ?: "androidvid"
            params["client_id"] = "1"
            params["v"] = apiVersion

            // Signing walks the keys in sorted order, so the signature does not depend on HashMap
            // order.
            val sortedKeys = params.keys.toMutableList().apply { sort() }

            var sigString = ""

            sortedKeys.forEach { key ->
                (params[key] as? ArrayList<*>)?.let {
                    (it as? ArrayList<String>)?.let {
                        // A list is sorted in place and each element is appended as its own pair,
                        // with no separators. For example, a=[y,x] gives a=xa=y.
                        it.sort()
                        it.forEach {
                            sigString += "$key=$it"
                        }
                        return@forEach
                    }
                }
                sigString += "$key=${params[key]}"
            }

            // Signature: md5 of device id, sorted key=value pairs and salt
            val sig = Functions.md5("$androidId$sigString" + "YOUR_SIGNATURE_SALT")

            sortedKeys.forEach { key ->
                (params[key] as? ArrayList<*>)?.let {
                    (it as? ArrayList<String>)?.let { array ->
                        var value = ""
                        array.forEach {
                            value += "&$key=${URLEncoder.encode(it, "UTF-8")}"
                        }
                        // A list [x,y] under key a becomes x&a=y. The final join adds the leading
                        // a=, and encodedKeys stops it from being encoded again.
                        params[key] = value.replaceFirst("&$key=", "")
                        encodedKeys.add(key)
                        return@forEach
                    }
                }
            }

            // sig is added after signing, so it is not part of its own input.
            params["sig"] = sig
        }
        // The join follows the map's own key order, not the sorted order used for signing.
        return TextUtils.join("&", params!!.keys.map {
            if (it in encodedKeys) "$it=${params!![it]}"
            else "$it=${URLEncoder.encode(params!![it].toString(), "UTF-8")}"
        })
    }

    open fun getParamsToMap(map: HashMap<String, Any>) {
    }

    open fun getAuthorizationMode(): RtRequestAuthMode = RtRequestAuthMode.FORBIDDEN

    open fun getBody(): RequestBody? = null

    abstract fun parseResponse(string: String?): T

    open fun needLogResponseBody() = true

    open fun getRequiredHeaders() = ArrayList(headers)

    fun addHeader(key: String, value: String) {
        headers.add(key to value)
    }

    abstract fun getUrl(endpoint: Endpoint): String

    override fun equals(other: Any?): Boolean {
        return other != null && other is BaseRequest<*> && uniqueId == other.uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

    open fun debugDelayMillis() = 300L
}
