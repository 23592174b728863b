/*
 * Stand-in for the "guess the star" game server (the real one can't be had here). It runs inside the
 * test JVM on MockWebServer, on a free local port; [url] is the address for the app's setting
 * muztv.game.url (GuessTheStarWsClient appends the device id). `wsplayer/` upgrades to a WebSocket
 * that plays one game per connection: on open it sends "connect" with the player; "nick" names the
 * player; "question" sends the next of [questions] (id = its number in the game, four answers, a photo
 * URL under `photo/`, served as a 1x1 PNG like the status images under `status/`); "answer" (1-based)
 * and "skip" close the open question and are answered with the player; "new_game" starts over. A right
 * answer gives 100 points. The status comes from the right answers; place, better_than and diff from
 * the points against [board]. An unknown action or a closed question gets {"code":1,"error":...}.
 */
package standin.game

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import standin.api.ApiStandIn
import java.net.InetAddress

class GameStandIn {
    class Question(val star: String, val answers: List<String>) {
        /** The right answer's number, 1-based as the app sends it. */
        val right get() = answers.indexOf(star) + 1
    }

    val questions = listOf(
        Question("Анна Звонкая", listOf("Анна Звонкая", "Мария Лирова", "Ольга Нотина", "Вера Басова")),
        Question("Иван Гитаров", listOf("Пётр Барабанов", "Иван Гитаров", "Олег Скрипкин", "Денис Тромбонов")),
        Question("Лиза Хитова", listOf("Нина Попова", "Ирина Рокова", "Лиза Хитова", "Алла Джазова")),
        Question("Макс Ритмов", listOf("Артём Сольный", "Глеб Дуэтов", "Кирилл Басов", "Макс Ритмов")))
    /** The other players' points, for place, better_than and diff. */
    val board = listOf(0, 100, 100, 200, 300, 400, 500, 700, 900, 1200)
    private val statuses = listOf("Новичок", "Слушатель", "Знаток", "Меломан", "Звезда эфира")
    private val server = MockWebServer()
    private val gson = Gson()
    private lateinit var root: String
    val url get() = "${root.replace("http:", "ws:")}wsplayer/?device="

    fun start(): GameStandIn {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/wsplayer/") -> MockResponse().withWebSocketUpgrade(Game(request.requestUrl!!.queryParameter("device") ?: ""))
                request.path!!.endsWith(".png") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(ApiStandIn.PNG))
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        root = "http://127.0.0.1:${server.port}/"
        return this
    }

    fun shutdown() = server.shutdown()

    private inner class Game(val device: String) : WebSocketListener() {
        var nick = ""
        var asked = 0
        var open: Question? = null
        var answers = 0
        var right = 0
        var lastCorrect = 0
        var lastNumber = 0

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(reply("connect"))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val m = JsonParser.parseString(text).asJsonObject
            val q = open?.takeIf { m["id"]?.asInt == asked }
            webSocket.send(when (m["action"]?.asString) {
                "nick" -> { nick = m["nick"].asString; reply("nick") }
                "question" -> {
                    open = questions[asked++ % questions.size]
                    gson.toJson(mapOf("action" to "question", "question" to mapOf("id" to asked, "answers" to open!!.answers,
                        "received_time" to System.currentTimeMillis() / 1000, "preview" to "${root}photo/${questions.indexOf(open!!) + 1}.png")))
                }
                "answer" -> if (q == null) error("Вопрос закрыт") else {
                    open = null
                    answers++
                    lastCorrect = if (m["answer"].asInt == q.right) 1 else 0
                    lastNumber = q.right
                    right += lastCorrect
                    reply("answer")
                }
                "skip" -> if (q == null) error("Вопрос закрыт") else { open = null; reply("skip") }
                "new_game" -> { asked = 0; open = null; answers = 0; right = 0; lastCorrect = 0; lastNumber = 0; reply("new_game") }
                else -> error("Неизвестное действие")
            })
        }

        fun error(text: String) = gson.toJson(mapOf("code" to 1, "error" to text))

        fun reply(action: String): String {
            val points = 100 * right
            val position = listOf(0, 1, 2, 4, 6).count { right >= it }
            val player = mapOf("correct_count" to right, "visitor_id" to device, "avg_percent" to 40,
                "place" to 1 + board.count { it > points }, "better_than" to board.count { it < points } * 100 / board.size,
                "answers_count" to answers, "diff" to (board.filter { it > points }.minOrNull() ?: points) - points,
                "points" to points, "photo_count" to asked, "last_answer_correct" to lastCorrect,
                "status" to mapOf("image" to "${root}status/$position.png", "position" to position, "title" to statuses[position - 1]),
                "last_answer_number" to lastNumber, "user_name" to nick, "last_points" to 100 * lastCorrect,
                "correct_percent" to if (answers == 0) 0 else right * 100 / answers)
            return gson.toJson(mapOf("action" to action, "player" to player))
        }
    }
}
