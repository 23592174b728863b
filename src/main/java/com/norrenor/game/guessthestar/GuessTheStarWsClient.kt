/*
 * Wraps an OkHttp WebSocket to the game server as an RxJava stream of raw text messages, and sends
 * action requests as Gson JSON. connect either returns the current stream or closes the old socket
 * and opens a new one for the device id; send and close act on whichever socket is current. A
 * normal close (code 1000) completes the stream, while any other close code or a failure errors
 * it. In both cases the client clears its references only if that stream is still the current one.
 */
package com.norrenor.game.guessthestar

import android.util.Log

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class GuessTheStarWsClient constructor(
    private val client: OkHttpClient
) {
    private val gson = Gson()
    private var ws: WebSocket? = null
    private var pipe: PublishSubject<String>? = null

    /** Opens the socket when subscribed, so no message arrives before the subscriber. */
    fun connect(deviceId: String, force: Boolean): Observable<String> = Observable.defer {
        // Reuse needs both a socket and a stream and force set to false; deviceId is not compared,
        // so a later connect with another id still gets the old stream.
        val reuseOpenSocket = ws != null && pipe != null && !force
        Log.e("ws", "connect: reuseOpenSocket=$reuseOpenSocket, deviceId=$deviceId, force=$force")
        if (reuseOpenSocket) {
            return@defer pipe?.hide() ?: throw IllegalStateException()
        } else {
            // Closing first ends any earlier socket with a normal close and clears both references
            // before new ones are assigned.
            close()

            val subject = PublishSubject.create<String>()
            pipe = subject

            ws = client.newWebSocket(wsRequest(WS_URL + deviceId), object : WebSocketListener() {
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    onClosingError(code, reason)
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    subject.onNext(text)
                }

                private fun onClosingError(code: Int, reason: String) {
                    Log.e("websocket", "onClosed: code=" + code + " ('" + reason + "')")
                    if (code != CLOSE_REASON_NORMAL) {
                        subject.onError(RuntimeException("WebSocket closed: $code: $reason"))
                    } else {
                        subject.onComplete()
                    }
                    // The identity check stops a late callback from an older socket from tearing
                    // down a newer connection that replaced it.
                    if (pipe === subject) close()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.e("websocket", "WebSocketClient onFailure $t")
                    subject.onError(t)
                    if (pipe === subject) close()
                }
            })

            // hide returns a plain Observable, so subscribers cannot push events into the subject.
            return@defer pipe?.hide() ?: throw IllegalStateException()
        }
    }

    fun send(request: GuessTheStarActionRequest) {
        // Does nothing when no socket is open, so requests sent before connect or after close are
        // dropped.
        ws?.let {
            val jsonValue = gson.toJson(request)
            Log.e("ws-send", jsonValue)
            it.send(jsonValue)
        }
    }

    private fun wsRequest(url: String): Request = Request.Builder()
        .url(url)
        .build()

    fun close() {
        try {
            ws?.run { close(CLOSE_REASON_NORMAL, null) }
            ws = null
            pipe = null
        } catch (ignore: Exception) {
        }
    }

    companion object {
        /** The game server's address is a setting: the system property muztv.game.url (ws://host[:port]/path/?device=). */
        private val WS_URL get() = System.getProperty("muztv.game.url", "ws://app.example:80/wsplayer/?device=")
        private const val CLOSE_REASON_NORMAL = 1000
    }
}
