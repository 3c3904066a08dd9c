// Server replacement (stubs/server): the chat hub at "signalr" (SignalR JSON hub protocol over a WebSocket).
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ChatHub {
    /** Open hub connections (after the handshake) and the user each belongs to. */
    val connections = ConcurrentHashMap<WebSocket, Int>()
    private val negotiated = ConcurrentHashMap<String, Int>()
    private val pinger = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stub-hub-ping").apply { isDaemon = true } }

    init {
        pinger.scheduleAtFixedRate({ connections.keys.forEach { it.send(frame(jo("type" to 6))) } }, 10, 10, TimeUnit.SECONDS)
    }

    private fun frame(message: JsonElement) = gson.toJson(message) + SEPARATOR

    fun negotiate(userId: Int): JsonElement {
        val id = UUID.randomUUID().toString()
        negotiated[id] = userId
        return jo("connectionId" to id, "availableTransports" to listOf(jo("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary"))))
    }

    fun connect(userId: Int?, connectionId: String?): MockResponse {
        val user = userId ?: negotiated[connectionId] ?: reject(401, "Unauthorized")
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                text.split(SEPARATOR).filter { it.isNotBlank() }.forEach { onFrame(webSocket, user, JsonParser().parse(it).asJsonObject) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                connections.remove(webSocket)
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                connections.remove(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                connections.remove(webSocket)
            }
        })
    }

    private fun onFrame(socket: WebSocket, user: Int, message: com.google.gson.JsonObject) {
        when {
            message.has("protocol") -> if (message.str("protocol") == "json") {
                socket.send("{}$SEPARATOR")
                connections[socket] = user
            } else {
                socket.send(frame(jo("error" to "Only the json protocol is supported")))
                socket.close(1000, null)
            }
            // Every invocation that carries an invocationId gets a completion whose error names
            // the target, and one without an id gets no reply, so no hub method ever runs here,
            // unlike a SignalR hub, which calls the named server method.
            message.int("type") == 1 -> message.str("invocationId")?.let {
                socket.send(frame(jo("type" to 3, "invocationId" to it, "error" to "Unknown hub method ${message.str("target")}")))
            }
            message.int("type") == 7 -> {
                connections.remove(socket)
                socket.close(1000, null)
            }
        }
    }

    /** Calls a client method on every open connection of the user. */
    fun send(userId: Int, target: String, argument: JsonElement) {
        val text = frame(jo("type" to 1, "target" to target, "arguments" to listOf(argument)))
        connections.filterValues { it == userId }.keys.forEach { it.send(text) }
    }

    companion object {
        const val SEPARATOR = "\u001e"
    }
}
