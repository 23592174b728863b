/*
 * Checks how the network executor signs and sends requests and routes failures, reading what
 * ApiStandIn recorded. A signature is the MD5 of the device id, the parameters as key=value pairs
 * in key order with nothing between them, and a fixed suffix. One test follows the chart request
 * of the first screen; the other sends three requests straight through the executor and checks
 * success and both kinds of failure.
 */
package com.norrenor.network

import com.norrenor.StandInTest
import com.norrenor.model.DeviceIdProvider
import com.norrenor.network.executor.AbstractRequestListener
import com.norrenor.network.request.auth.ProfileRequest
import com.norrenor.network.request.base.BaseRequest
import com.norrenor.network.request.base.BaseResponse
import com.norrenor.network.request.profile.RtProfileRequest
import com.norrenor.network.request.profile.RtProfileResponse
import com.norrenor.network.request.starprofile.RtStarProfileRequest
import com.norrenor.utils.Functions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RtNetworkExecutorTest : StandInTest() {

    /**
     * Callers pass the pairs already in the order the executor is expected to sort them.
     */
    private fun sig(pairs: String) = Functions.md5("${DeviceIdProvider.idStatic}${pairs}YOUR_SIGNATURE_SALT")

    @Test
    fun chartsGoOutSignedWithHeadersAndCookiesAndShowOnTheFirstTab() {
        startMain()
        // The chart title on screen shows its request has been made and answered.
        waitUntil { "Хит-парад недели" in texts(activity.window.decorView) }
        val call = api.received.first { it.path == "chart" }
        // client_id and v are added to each request, and sig covers them in key order.
        assertEquals(mapOf("client_id" to listOf("1"), "v" to listOf("1.2"), "sig" to listOf(sig("client_id=1v=1.2"))), call.params)
        assertEquals("application/json", call.headers["Accept"])
        assertEquals("NorreNorAndroid(", call.headers["User-Agent"]!!.take(16))
        // The cookie carries the device id and a session value.
        assertEquals("vid=${DeviceIdProvider().id}; session=androidsession", call.headers["Cookie"])
    }

    @Test
    fun listParamsAreSignedSortedAndFailedAnswersReachOnError() {
        val presenter = startMain().presenter
        val got = HashMap<String, Pair<Boolean, BaseResponse?>>()
        // Records, per name, whether the listener saw success or error, along with the response.
        fun <T : BaseResponse> send(name: String, request: BaseRequest<T>) =
            presenter.networkExecutor.execute(request, object : AbstractRequestListener<T>() {
                override fun onSuccess(successResponse: T) { got[name] = true to successResponse }
                override fun onError(response: T?) { got[name] = false to response }
            })
        // The ids go in as 102, 101 and must go out sorted as 101, 102; the signature repeats id
        // for each value, between client_id and v.
        send("profiles", RtProfileRequest(ids = arrayListOf("102", "101")))
        send("user", ProfileRequest("bad"))                          // HTTP 200, status -3
        send("star", RtStarProfileRequest(presenter.endpoint, "0"))  // HTTP 404
        // All three requests answer, whether with success or error, before the checks.
        waitUntil { got.size == 3 }

        val profiles = api.received.first { it.path == "auth/profile" }
        assertEquals(listOf("101", "102"), profiles.params["id"])
        assertEquals(sig("client_id=1id=101id=102v=1.1"), profiles.param("sig"))
        assertEquals(listOf("anna", "boris"), (got["profiles"]!!.second as RtProfileResponse).profiles!!.map { it.nick })
        assertEquals("key=bad", api.received.first { it.path == "mobile/user/" }.headers["User-Authorization"])
        // An HTTP 200 with status -3 still reaches onError, and the response keeps that status.
        assertEquals(false to -3, got["user"]!!.let { it.first to it.second!!.status })
        // The 404 reaches onError with a response whose statusCode is 404.
        assertEquals(false to 404, got["star"]!!.let { it.first to it.second!!.statusCode })
    }
}
