/*
 * Bridges a websocket client to a UI listener. connect subscribes to the client's message stream
 * on an IO thread and delivers results on the Android main thread. Each message is parsed as JSON:
 * a nonzero code goes to onError, and otherwise the action field decides whether a player or a
 * question is decoded and passed on. The send methods push typed requests through the same client.
 * stop clears subscriptions, drops the listener and closes the client.
 */
package com.norrenor.game.guessthestar

import android.util.Log
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class GuessTheStarPresenter(private val storage: GuessTheStarStorage, private val client: GuessTheStarWsClient) {

    private val gson = Gson()
    private val disposables = CompositeDisposable()
    private var listener: GuessTheStarWebSocketListener? = null
    /**
     * Holds the latest player from a connect, answer, skip or new_game message, and stays null
     * until one of these arrives.
     */
    private var lastPlayer: GuessTheStarPlayer? = null

    /**
     * Replaces any earlier listener, and force is passed to the client unchanged. Each call adds
     * another subscription to disposables, which stop clears.
     */
    fun connect(newListener: GuessTheStarWebSocketListener, force: Boolean = false) {
        this.listener = newListener
        val disposable = client.connect(storage.deviceId, force)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {

                    Log.e("ws-response", it)

                    val json = JSONObject(it)
                    // optInt returns 0 when code is absent, so messages without a code are treated
                    // as success.
                    if (json.optInt("code") != 0) {
                        Log.e("ws-error", it)
                        this.listener?.onError(json.optString("error") ?: "Неизвестная ошибка")
                        return@Consumer
                    }

                    val action = json.optString("action")
                    when (action) {
                        Action.NICK -> {
                        }
                        Action.CONNECT -> {
                            // On connect, the stored nickname is sent before the player is decoded
                            // and delivered.
                            sendNick(storage.nickname)
                            lastPlayer = gson.fromJson(json.getJSONObject("player").toString(), GuessTheStarPlayer::class.java)
                            this.listener?.onNextPlayerInfo(action, lastPlayer!!)
                        }
                        Action.ANSWER, Action.SKIP, Action.NEW_GAME -> {
                            lastPlayer = gson.fromJson(json.getJSONObject("player").toString(), GuessTheStarPlayer::class.java)
                            this.listener?.onNextPlayerInfo(action, lastPlayer!!)
                        }
                        Action.QUESTION -> {
                            // The question object sits under a key equal to the action name, so
                            // here it is read from "question".
                            val question = gson.fromJson(json.getJSONObject(action).toString(), GuessTheStarQuestion::class.java)
                            this.listener?.onNextQuestion(question)
                        }
                        else -> {
                        }
                    }
                }, Consumer {
                    Log.e("ws-error", "rx", it)
                    // An error ends the RxJava subscription, so no further messages arrive until
                    // connect is called again.
                    this.listener?.onError("Ошибка соединения")
                })

        disposables.add(disposable)
    }

    fun sendNick(nick: String) {
        client.send(GuessTheStarNicknameActionRequest(nick))
    }

    fun requestNewGame() {
        client.send(GuessTheStarSimpleActionRequest(Action.NEW_GAME))
    }

    fun requestQuestion() {
        client.send(GuessTheStarSimpleActionRequest(Action.QUESTION))
    }

    fun skipQuestion(id: Int) {
        client.send(GuessTheStarSkipActionRequest(id))
    }

    fun sendAnswer(id: Int, answer: Int) {
        client.send(GuessTheStarAnswerActionRequest(id, answer))
    }

    fun saveNickname(nick: String): Boolean {
        return storage.saveNickname(nick)
    }

    fun getSavedNickname(): String {
        return storage.nickname
    }

    fun stop() {
        disposables.clear()
        listener = null
        client.close()
    }

    fun getLastPlayer(): GuessTheStarPlayer {

        if (lastPlayer == null) {
            // Until a player message has been received, callers get a placeholder player with
            // zeros and empty strings.
            return GuessTheStarPlayer(0, "",0,0,0,0,0,0,
                    0,0, GuessTheStarPlayerStatus("", 0, ""),0,
                    "", 0,0)
        }

        return lastPlayer!!
    }

    object Action {
        const val CLOSE = "close"
        const val CONNECT = "connect"
        const val PING = "ping"
        const val NICK = "nick"
        const val NEW_GAME = "new_game"
        const val ANSWER = "answer"
        const val QUESTION = "question"
        const val SKIP = "skip"
    }
}
