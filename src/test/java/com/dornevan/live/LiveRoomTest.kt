/*
 * Tests the live room screen under Robolectric against a LiveTestServer, which answers each
 * request by the first registered path prefix and returns 404 for anything unregistered, so every
 * test registers its course and lesson JSON before opening the room. Chat is served by StompRoom,
 * a tiny STOMP broker attached to the /ws upgrade: it answers CONNECT with CONNECTED, records each
 * SUBSCRIBE, and pushes one MESSAGE only to the matching destination. Assertions go through
 * server.waitFor, which turns the main looper until the view reaches the expected state. The
 * waiting-room test swaps the RxJava computation scheduler for a TestScheduler so the lesson poll
 * fires only when the test advances time.
 */
package com.dornevan.live

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornevan.live.replay.LivePlaybackView
import com.zenvora.qmx.user.WxLoginActivity
import com.zenvora.websocket.StompManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The live room as /class/living opens it: course, lesson, viewers and the STOMP chat notices. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server with empty
     * answer and request lists.
     */
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() {
        // StompManager is used through static calls, so its connection outlives this instance; it
        // is dropped first so the next test does not start already connected.
        StompManager.disConnectStomp()
        server.stop()
    }

    /**
     * extras fills both treasureBoxStatus and lotteryStatus, so passing "enabled" turns on the
     * chest and the lottery together.
     */
    private fun course(extras: String = "disabled") = """{"ret":"0","info":{"courseId":"7","courseName":"Morning live",
        "subscribeStatus":"unsubscribed","showMode":"public-live","treasureBoxStatus":"$extras","lotteryStatus":"$extras"}}"""

    /**
     * roomId 501 is the number the room's chat destination ends in, and uv 1200 is the count shown
     * as "1200人看过"; the body ends in four closing braces so callers can drop two and append more
     * lesson fields.
     */
    private fun lesson(state: String, permission: Boolean) = """{"ret":"0","info":{"id":11,"roomId":501,"state":"$state",
        "permission":$permission,"uv":1200,"streams":{"vertical":{"hls":"http://127.0.0.1:18080/v.m3u8"},
        "horizontal":{"hls":"http://127.0.0.1:18080/h.m3u8"}}}}"""

    /** The extras the /class/living route carries. */
    private fun openRoom(): LivingActivity = server.open(LivingActivity::class.java, Intent(server.app, LivingActivity::class.java).putExtra("courseId", 7).putExtra("lessonId", "11")
    )

    @Test
    fun livingLessonShowsTitleViewersAndTheRoomsStompChat() {
        server.json("/api/public/learning-group-service/courses/7", course())
        server.json("/api/public/learning-group-service/lessons/11", lesson("live_being", true))
        // Only a SUBSCRIBE to exactly this destination gets the pushed chat line; any other
        // subscription is only recorded.
        val stomp = StompRoom("/qmx-public/501",
            """{"contentType":"text","nickname":"Teacher","content":"Hello room","type":"admin","recordId":9}""")
        server.answer("/ws") { MockResponse().withWebSocketUpgrade(stomp) }
        // The main screen connects STOMP before any live room opens.
        StompManager.init()
        // Waiting here means the room subscribes over a session that is already connected.
        server.waitFor("STOMP connected") { StompManager.isConnect() }

        val room = openRoom()

        server.waitFor("the lesson") { room.findViewById<TextView>(R.id.title_tv_live_title).text == "Morning live" }
        assertEquals("1200人看过", room.findViewById<TextView>(R.id.view_living_see_number).text.toString())
        // The chat line is only sent after the room subscribes, so its arrival proves the
        // subscription reached the broker.
        server.waitFor("the pushed chat line") { texts(room).any { it.contains("Hello room") } }
        // The room may subscribe to more than one destination; first throws if none of them
        // matches, which fails the test.
        assertEquals("/qmx-public/501", stomp.subscribed.first { it.endsWith("501") && it.startsWith("/qmx") })
    }

    @Test
    fun lessonWithoutPermissionShowsOnlyTheNoPermissionDialog() {
        server.json("/api/public/learning-group-service/courses/7", course())
        server.json("/api/public/learning-group-service/lessons/11", lesson("live_being", false))

        val room = openRoom()

        server.waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialogTexts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialogTexts.toString(), dialogTexts.any { it.contains("暂无该直播间的观看权限") })
        // Nothing of the lesson is shown and no chat is loaded.
        assertEquals("", room.findViewById<TextView>(R.id.title_tv_live_title).text.toString())
        // Checks the recorded requests, so not one request under the chat room prefix went out.
        assertFalse(server.requested("/base/saas-chatroom/"))
    }

    @Test
    fun roomWithLotteryShowsItsStateAndSendsALoggedOutUserToLoginFromTheChest() {
        server.json("/api/public/learning-group-service/courses/7", course("enabled"))
        server.json("/api/public/learning-group-service/lessons/11", lesson("live_being", true))
        // A lottery ten minutes (600000 ms) in the future with progress "unstarted" is expected to
        // read "待开始".
        server.json("/base/vip-service/public/courses/7/lotteries", """{"ret":"0","info":[{"id":31,"title":"Lucky bag",
            "progress":"unstarted","lotteryTime":${System.currentTimeMillis() + 600_000},"winnerQuota":3,"participantCount":10,"lotteryRecordId":0}]}""")

        val room = openRoom()

        val lottery = room.findViewById<TextView>(R.id.living_lottery)
        server.waitFor("the lottery") { lottery.text == "待开始" }
        assertTrue(lottery.isShown)
        val chest = room.findViewById<View>(R.id.living_treasure_chest)
        assertTrue(chest.isShown)
        chest.performClick()
        // The login guard starts the login page from the screen on top.
        var next: Intent? = null
        // nextStartedActivity consumes what it returns, so the loop keeps polling until the
        // chest's click has started a screen.
        server.waitFor("the login page") { next = shadowOf(room).nextStartedActivity; next != null }
        assertEquals(WxLoginActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun replayGoesOnInTheSamePlayerWhenTheRoomIsShownAgain() {
        server.json("/api/public/learning-group-service/courses/7", course())
        // dropLast(2) removes the braces that close info and the outer object, so the appended
        // videos field lands inside info and its own trailing braces close both again.
        server.json("/api/public/learning-group-service/lessons/11", lesson("live_replay", true).dropLast(2) +
            ""","videos":{"horizontal":{"defaultUrl":"http://127.0.0.1:18080/r.mp4"}}}}""")
        // Built here instead of through openRoom so the test keeps the controller to drive pause
        // and resume; the server does not track it, so the test destroys it itself at the end.
        val room = Robolectric.buildActivity(LivingActivity::class.java, Intent(server.app, LivingActivity::class.java)
            .putExtra("courseId", 7).putExtra("lessonId", "11")).setup()
        val playback = room.get().findViewById<LivePlaybackView>(R.id.view_live_playback)
        var player: View? = null
        // The player view only appears once the lesson has loaded, so the test polls for it.
        server.waitFor("the replay player") { player = playback.findViewById(R.id.video); player != null }

        // Covered by another screen, then shown again.
        room.pause().resume()
        // assertSame checks identity: the same player view instance must survive pause and resume.
        assertSame(player, playback.findViewById(R.id.video))
        room.pause().stop().destroy()
    }

    @Test
    fun waitingRoomAsksForItsInviteCodeOnceWhileItRefreshesTheLesson() {
        val ticks = TestScheduler()
        // From here every computation-scheduler timer in RxJava runs on ticks, which moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        try {
            server.json("/api/public/learning-group-service/courses/7", course())
            val answers = AtomicInteger()
            // Each request builds a new body, and the counter numbers the lesson name: the first
            // fetch gives "Part 1", the first poll "Part 2". passwordState "y" is what brings up
            // the invite code dialog.
            server.answer("/api/public/learning-group-service/lessons/11") { MockResponse().setBody(lesson("live_wait", true)
                .dropLast(2) + ""","passwordState":"y","password":"1234","lessonName":"Part ${answers.incrementAndGet()}"}}""") }
            val room = openRoom()
            // Counts the showing dialogs that have a text view reading exactly "输入直播间邀请码", since
            // contains on the list compares whole strings.
            val codeDialogs = { ShadowDialog.getShownDialogs().count { it.isShowing && texts(it.window!!.decorView).contains("输入直播间邀请码") } }
            server.waitFor("the invite code dialog") { codeDialogs() == 1 }

            // The waiting room polls the lesson every five seconds.
            ticks.advanceTimeBy(5, TimeUnit.SECONDS)
            server.waitFor("the refreshed lesson") { texts(room).any { it.endsWith("Part 2") } }
            // Still one after the refresh: the poll reloads the lesson without asking for the code
            // again.
            assertEquals(1, codeDialogs())
        } finally {
            // Restores the default schedulers even when the test fails, so later tests do not run
            // on the frozen TestScheduler.
            RxJavaPlugins.reset()
        }
    }

    /** A STOMP broker for one destination: CONNECTED, then one MESSAGE once the room subscribes. */
    class StompRoom(private val destination: String, private val body: String) : WebSocketListener() {
        /**
         * Written on OkHttp's WebSocket thread and read by the test thread, hence a copy-on-write
         * list.
         */
        val subscribed = java.util.concurrent.CopyOnWriteArrayList<String>()

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Frames are parsed as STOMP text: the command is the first line and the headers run
            // up to the blank line, each split at its first colon. For example,
            // "SUBSCRIBE\nid:sub-0\ndestination:/qmx-public/501\n\n" gives command SUBSCRIBE with
            // id sub-0 and destination /qmx-public/501.
            val command = text.substringBefore('\n')
            val headers = text.substringAfter('\n').substringBefore("\n\n").lines()
                .associate { it.substringBefore(':') to it.substringAfter(':') }
            when (command) {
                "CONNECT", "STOMP" -> webSocket.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000")
                "SUBSCRIBE" -> {
                    val dest = headers["destination"]!!
                    subscribed.add(dest)
                    if (dest == destination) {
                        // The subscription header repeats the SUBSCRIBE frame's id so the client
                        // hands the body to that subscription, and the NUL character ends the
                        // frame as STOMP requires.
                        webSocket.send("MESSAGE\ndestination:$dest\nsubscription:${headers["id"]}\nmessage-id:1\n\n$body\u0000")
                    }
                }
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {}

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answering the peer's close with the same code completes the close handshake.
            webSocket.close(code, null)
        }
    }

    companion object {
        /**
         * Collects the text of every TextView under root, depth first in child order; other leaf
         * views add nothing.
         */
        fun texts(root: View): List<String> = when (root) {
            is TextView -> listOf(root.text.toString())
            is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * Starts from the window's decor view, so dialogs in their own windows are not included.
         */
        fun texts(activity: AppCompatActivity) = texts(activity.window.decorView)
    }
}
