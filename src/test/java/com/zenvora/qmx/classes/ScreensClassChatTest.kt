/*
 * Drives the class chat through a LiveTestServer rather than ProfileTestEnv. The server serves the
 * room's history as JSON and plays a STOMP room over a WebSocket at /ws. The statically held
 * StompManager is connected first. The chat is then opened through ARouter, shows its history and
 * receives the room's pushed message. A latch holds the reply to the SUBSCRIBE frame until the
 * history has been seen, so the pushed message always arrives after the history. tearDown
 * disconnects StompManager before stopping the server, because its connection outlives the test.
 */
package com.zenvora.qmx.classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.live.LiveRoomTest
import com.dornevan.live.LiveTestServer
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.qmx.classes.activity.ClassChatActivity
import com.zenvora.websocket.StompManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The class chat as /class/chat opens it: its history, then what the room's STOMP channel pushes. */
@RunWith(RobolectricTestRunner::class)
class ScreensClassChatTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() {
        // StompManager is static. Its connection is closed before the server it points at stops.
        StompManager.disConnectStomp()
        server.stop()
    }

    /**
     * A text record in room 601 with the given id and content.
     */
    private fun record(id: Int, content: String) =
        """{"recordId":$id,"roomId":601,"type":"user","contentType":"text","nickname":"Lin","content":"$content","timestamp":1700000000000}"""

    @Test
    fun classChatShowsItsHistoryAndThenTheMessagesOfItsRoom() {
        server.json("/base/saas-chatroom/chatroom/601/temp-records",
            """{"ret":"0","info":{"total":2,"list":[${record(1, "早上好")},${record(2, "今天讲均线")}]}}""")
        // The room answers a subscription to /qmx-public/601 and pushes record 3 as its message.
        val room = LiveRoomTest.StompRoom("/qmx-public/601", record(3, "开始上课"))
        // The room's message is held until the history shows, so it arrives after it as in a class.
        val historyShown = CountDownLatch(1)
        server.answer("/ws") {
            MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    // This blocks the server's WebSocket thread, for at most 5 s. After a timeout
                    // the frame is handled anyway, and the final count check is what catches a
                    // wrong order.
                    if (text.startsWith("SUBSCRIBE")) historyShown.await(5, TimeUnit.SECONDS)
                    // Every frame, the SUBSCRIBE frame included, is passed on to the room once any
                    // wait is over.
                    room.onMessage(webSocket, text)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = room.onClosing(webSocket, code, reason)
            })
        }
        // The main screen connects STOMP before any class opens.
        StompManager.init()
        // The chat is opened only after STOMP is connected, as it is on the main screen.
        server.waitFor("STOMP connected") { StompManager.isConnect() }

        ARouter.getInstance().build("/class/chat").withInt("roomId", 601).navigation()
        // The activity ARouter started is picked up as the next started activity and handed to the
        // server.
        val chat = server.open(ClassChatActivity::class.java, awaitNextStartedActivity(server.app))
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        // Two items mean the history is bound. Only then is the room's message let through.
        server.waitFor("the history") { list.adapter?.itemCount == 2 }
        // Counting the latch down releases the SUBSCRIBE frame waiting on the server thread.
        historyShown.countDown()
        // The third item is the room's pushed message.
        server.waitFor("the room's message") { list.adapter?.itemCount == 3 }

        // The list is measured and laid out by hand at 1080 by 4000 px, so all three rows exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Each row is read through its class_chat_text_right view.
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.class_chat_text_right).text.toString() }
        assertEquals(listOf("早上好", "今天讲均线", "开始上课"), shown)
        // The room's subscriptions are the failure message, so a wrong destination shows up in the
        // report.
        assertTrue(room.subscribed.toString(), "/qmx-public/601" in room.subscribed)
    }
}
