/*
 * Runs a STOMP broker on MockWebServer's /ws socket and drives StompManager, LoginStomp and
 * StompService against it. The broker queues every frame it receives in frames and answers CONNECT
 * and SUBSCRIBE. The test thread pulls frames with next, which waits for a command and drops the
 * frames queued ahead of it. StompManager keeps state in statics that outlive a test, so setUp
 * resets them by reflection and tearDown disconnects before the server stops. Closing the saved
 * server socket simulates a drop, after which the client must send CONNECT again.
 */
package com.zenvora.websocket

import android.app.Application
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitMain
import com.norroro.stock.startOnConfiguredPort
import com.zenvora.base.BaseModule
import com.zenvora.http.bean.StompMsg
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The STOMP channel at ws_host: connect headers, the socket login, a subscription, and login again after a drop. */
@RunWith(RobolectricTestRunner::class)
class StompChannelTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Filled on the server's socket thread and drained by the test thread; the blocking queue
     * carries frames between them.
     */
    private val frames = LinkedBlockingQueue<Frame>()
    /**
     * Set on the server thread in onOpen and read by the test, hence volatile; it holds the latest
     * socket, so a drop closes the current connection.
     */
    @Volatile private var socket: WebSocket? = null

    /**
     * Splits a raw frame: the first line is the command, the lines up to the blank line are
     * headers, and the rest, less trailing NULs, is the body; a SEND with destination:/api/login
     * and body {} gives command SEND, one header and body {}.
     */
    class Frame(text: String) {
        val command: String = text.substringBefore('\n')
        /**
         * Lines without a colon are dropped, and each header is split at its first colon, so a
         * value keeps any later colons.
         */
        val headers: List<Pair<String, String>> = text.substringAfter('\n').substringBefore("\n\n").lines()
            .filter { it.contains(':') }.map { it.substringBefore(':') to it.substringAfter(':') }
        val body: String = text.substringAfter("\n\n").trimEnd('\u0000')
        /**
         * When a key repeats, the first value wins.
         */
        fun header(key: String) = headers.firstOrNull { it.first == key }?.second
    }

    /** A broker that accepts any CONNECT and answers a SUBSCRIBE to the favourite-change notices with one MESSAGE. */
    private val broker = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Echoing the close completes the closing handshake so the client sees its socket
            // close.
            webSocket.close(code, null)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Blank text, such as a heart-beat newline, carries no frame and is skipped.
            if (text.isBlank()) return
            val frame = Frame(text)
            frames.put(frame)
            // heart-beat 0,0 in CONNECTED means the broker neither sends nor expects beats; the
            // MESSAGE reuses the SUBSCRIBE's id as its subscription so the client can route it to
            // that subscriber.
            when (frame.command) {
                "CONNECT" -> webSocket.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000")
                "SUBSCRIBE" -> webSocket.send("MESSAGE\nsubscription:${frame.header("id")}\ndestination:${frame.header("destination")}\n" +
                    "message-id:1\n\n{\"app\":\"qmx\",\"content\":\"favourites changed\",\"id\":\"n-1\"}\u0000")
            }
        }
    }

    @Before
    fun setUp() {
        RouterReset.reset()
        // Robolectric keeps statics across tests: a disconnect asked for by an earlier test
        // would keep this process's STOMP client from connecting again.
        for (flag in listOf("mActiveDisconnection", "mIsClosed")) {
            // StompManager is a Kotlin object, so the singleton itself is the instance whose
            // private fields are reset.
            StompManager::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(StompManager, false)
        }
        // ... and the headers that earlier logins added.
        (StompManager::class.java.getDeclaredMethod("getHeaders").apply { isAccessible = true }.invoke(StompManager) as MutableList<*>).clear()
        BaseModule.install(app, "release")
        // Only /ws is upgraded to a WebSocket served by the broker; any other path gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ws") MockResponse().withWebSocketUpgrade(broker) else MockResponse().setResponseCode(404)
        }
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        // Disconnecting first leaves the client stopped before the server shuts down.
        StompManager.disConnectStomp()
        server.shutdown()
    }

    private fun next(command: String): Frame {
        // Waits with the 30_000 limit until a frame of that command is queued, then takes frames
        // from the head and discards those of other commands, so later calls see only frames after
        // it.
        awaitMain("a $command frame", 30_000) { frames.any { it.command == command } }
        while (true) frames.take().let { if (it.command == command) return it }
    }

    @Test
    fun aSocketStartedAgainAfterADisconnectSendsItsHeadersOnceAndReconnectsAfterADrop() {
        StompManager.init()
        next("CONNECT")
        awaitMain("CONNECTED") { StompManager.isConnect() }
        StompManager.disConnectStomp()

        StompManager.init()
        val connect = next("CONNECT")
        // Starting again after a disconnect must not add the stored headers twice, so X-App
        // appears once.
        assertEquals(1, connect.headers.count { it.first == "X-App" })
        awaitMain("CONNECTED again") { StompManager.isConnect() }

        // The server drops the socket: the client connects once more.
        socket!!.close(1001, "restart")
        // This CONNECT is the reconnect that follows the drop.
        next("CONNECT")
    }

    @Test
    fun connectsLogsInAndDeliversNoticesThenLogsInAgainAfterADrop() {
        StompManager.init()
        val connect = next("CONNECT")
        assertEquals("qmx", connect.header("X-App"))
        assertEquals("android", connect.header("X-Platform"))
        assertEquals("1.0.0", connect.header("X-Version"))
        // The client asks for 10000,10000 while the broker answers 0,0.
        assertEquals("10000,10000", connect.header("heart-beat"))
        awaitMain("CONNECTED") { StompManager.isConnect() }

        // The listener logs in again on reconnect, which produces the SEND expected after the
        // second CONNECT below.
        LoginStomp.setOnReconnectListener(OnReconnectListener { LoginStomp.login("tok-1") })
        LoginStomp.login("tok-1")
        val login = next("SEND")
        assertEquals("/api/login", login.header("destination"))
        // The login body carries the token at info.token.
        assertEquals("tok-1", JSONObject(login.body).getJSONObject("info").getString("token"))
        awaitMain("the socket login") { LoginStomp.isLogin() }

        var notice: StompMsg? = null
        // Registering sends the SUBSCRIBE; the broker's MESSAGE reaches this callback, which
        // stores it in the captured var.
        StompService.registerStockChangeNotice { notice = it }
        assertEquals("/private/notice", next("SUBSCRIBE").header("destination"))
        awaitMain("the notice") { notice != null }
        assertEquals("favourites changed", notice!!.content)

        // The server drops the socket: the client reconnects with the token header and logs in again.
        socket!!.close(1001, "restart")
        val again = next("CONNECT")
        // The reconnect CONNECT carries the token from the earlier login as X-Token.
        assertEquals("tok-1", again.header("X-Token"))
        assertEquals("/api/login", next("SEND").header("destination"))
    }
}
