package ru.renritec.rutubeapi.network.request.base

import android.text.TextUtils
import com.norrenor.network.request.base.createUniqueId
import java.lang.reflect.ParameterizedType
import okhttp3.RequestBody
import ru.renritec.rutubeapi.network.common.METHOD
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RetryType

/**
 * A request of the player library's API client, run by RtNetworkExecutor. T, the first type argument
 * of the direct superclass, is the response class; requests are equal when their uniqueId is.
 */
abstract class BaseRequest<T : BaseResponse>(val groupId: String? = null) {

    val uniqueId: Long = createUniqueId()

    @Suppress("UNCHECKED_CAST")
    val responseClass: Class<T> =
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

    var tryCount = 0

    open var overrideTimeoutMillis: Int? = null

    open var retryType: RetryType = RetryType.None

    open val tryLaterAllowed = false

    open fun requestMethod() = METHOD.GET

    abstract fun getUrl(endpoint: Endpoint): String

    abstract fun parseResponse(string: String?): T?

    open fun needLogResponseBody() = true

    open fun debugDelayMillis() = 300L

    open fun getParamsToMap(map: HashMap<String, String>) {
    }

    /** The parameters of getParamsToMap as key=value pairs joined by "&". */
    open fun getRequestParamsString(): String {
        val map = HashMap<String, String>()
        getParamsToMap(map)
        return TextUtils.join("&", map.map { "${it.key}=${it.value}" })
    }

    open fun getBody(): RequestBody? = null

    open fun getAuthorizationMode() = RtRequestAuthMode.FORBIDDEN

    open val requiredHeaders: List<Pair<String, String>> = emptyList()

    override fun equals(other: Any?) = other is BaseRequest<*> && uniqueId == other.uniqueId

    override fun hashCode() = uniqueId.hashCode()
}
