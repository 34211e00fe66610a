/*
 * Opens the live room, its report screen and a slice replay against LiveTestServer, which serves
 * the JSON each test registers for an API path with server.json. Each test registers its answers
 * before opening a screen. It then waits with server.waitFor until the views it checks are shown
 * and sized, and compares their positions in window coordinates. The course's showMode and the
 * lesson's state select the room's layout: the public waiting room, the living room or the private
 * waiting room.
 */
package com.dornevan.live

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.living.LivingVideoPlayer
import com.dornevan.live.report.LivingReportActivity
import com.dornevan.live.review.VideoReviewActivity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.websocket.StompManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Where the live room, its report screen and a slice replay put their views once laid out. */
@RunWith(RobolectricTestRunner::class)
class LiveLayoutsTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() {
        // GSYVideoManager and StompManager are reached statically, so their state would outlive
        // this test unless released here, before the server stops.
        GSYVideoManager.releaseAllVideos()
        StompManager.disConnectStomp()
        server.stop()
    }

    private fun course(showMode: String) = """{"ret":"0","info":{"courseId":"7","courseName":"Morning live",
        "subscribeStatus":"unsubscribed","showMode":"$showMode","treasureBoxStatus":"disabled","lotteryStatus":"disabled"}}"""

    /**
     * A startTimestamp 26 hours ahead (93,600,000 ms) leaves a countdown of 1 day 2 hours, so the
     * day unit has something to count.
     */
    private fun lesson(state: String) = """{"ret":"0","info":{"id":11,"roomId":501,"state":"$state","permission":true,
        "uv":1200,"startTimestamp":${System.currentTimeMillis() + 26 * 3_600_000L},
        "streams":{"horizontal":{"hls":"http://127.0.0.1:18080/h.m3u8"}}}}"""

    /** Opens the room for the lesson as the /class/living route's extras do. */
    private fun openRoom(showMode: String, state: String): LivingActivity {
        server.json("/api/public/learning-group-service/courses/7", course(showMode))
        server.json("/api/public/learning-group-service/lessons/11", lesson(state))
        // The two extras differ in type: courseId is an Int and lessonId a String.
        return server.open(LivingActivity::class.java,
            Intent(server.app, LivingActivity::class.java).putExtra("courseId", 7).putExtra("lessonId", "11"))
    }

    /**
     * Window coordinates let views with different parents be compared. top() is the y value from
     * getLocationInWindow.
     */
    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    /**
     * bottom is computed rather than read from View.bottom, which is relative to the view's
     * parent.
     */
    private fun View.bottom(): Int = top() + height

    @Test
    fun waitingRoomCountsDownBelowTheTitleBarWithoutThePrivateRoomsPanel() {
        val room = openRoom("public-live", "live_wait")

        val title = room.findViewById<TextView>(R.id.live_wait_tv_live_title)
        server.waitFor("the waiting room") { title.isShown && title.text == "Morning live" && title.height > 0 }
        val units = listOf(R.id.live_wait_tv_day_key, R.id.live_wait_tv_hour_key, R.id.live_wait_tv_min_key, R.id.live_wait_tv_second_key)
            .map { room.findViewById<TextView>(it) }
        // The four unit labels, in the order of the ids above.
        assertEquals(listOf("天", "时", "分", "秒"), units.map { it.text.toString() })
        assertTrue(units.all { it.isShown && it.width > 0 })
        // The countdown stands under the course, which stands under the title bar.
        val titleBar = room.findViewById<View>(R.id.title_view)
        assertTrue(room.findViewById<View>(R.id.live_wait_iv_live_icon).top() >= titleBar.bottom())
        assertTrue(units[0].top() > title.bottom())
        // private_wait_group belongs to the private course layout and stays hidden in public-live
        // mode.
        assertFalse(room.findViewById<View>(R.id.private_wait_group).isShown)
        val previous = room.findViewById<TextView>(R.id.title_tv_previous)
        assertTrue(previous.isShown)
        assertEquals("往期节目", previous.text.toString())
    }

    @Test
    fun livingRoomStandsTheChatBetweenTheVideoAndTheInput() {
        val room = openRoom("public-live", "live_being")

        val chat = room.findViewById<RecyclerView>(R.id.rv_living_chat)
        server.waitFor("the room laid out") { chat.isShown && chat.height > 0 }
        val video = room.findViewById<View>(R.id.live_play_video)
        val input = room.findViewById<TextView>(R.id.et_living)
        // A landscape stream: 16:9 under the title bar, the chat above the input at the bottom.
        assertTrue(video.top() >= room.findViewById<View>(R.id.title_view).bottom())
        // The height must match 16:9 within one pixel. A 1080 px wide video gives 1080 × 9 / 16 =
        // 607.5, so it must stand 607 or 608 px tall.
        assertEquals(video.width * 9 / 16.0, video.height.toDouble(), 1.0)
        assertTrue(chat.bottom() <= input.top())
        assertTrue(input.isShown && input.width > 0)
        assertEquals("说点什么...", input.hint.toString())
        // The input's bottom lies below three quarters of the decor view's height, in the window's
        // lowest quarter.
        assertTrue(input.bottom() > room.window.decorView.height * 3 / 4)
    }

    @Test
    fun livingVideosFullScreenButtonOpensAPlayerWhoseBackButtonClosesIt() {
        val room = openRoom("public-live", "live_being")

        val video = room.findViewById<LivingVideoPlayer>(R.id.live_play_video)
        val fullScreen = video.findViewById<View>(R.id.my_fullscreen)
        server.waitFor("the player laid out") { fullScreen.isShown && fullScreen.width > 0 }
        fullScreen.performClick()
        // After the click, currentPlayer is the full-screen player, and its back button is looked
        // up there.
        val back = (video.currentPlayer as View).findViewById<View>(R.id.back)
        server.waitFor("the full-screen player laid out") { back.isShown && back.width > 0 && back.height > 0 }
        back.performClick()
        // Closing full screen hands currentPlayer back to the inline player.
        assertSame(video, video.currentPlayer)
    }

    @Test
    fun privateWaitingRoomShowsItsOwnPanelUnderTheTitleBar() {
        // A private course waits for its next lesson.
        server.json("/base/vip-service/public/courses/7/next-wait-live-lesson", """{"ret":"0","info":{"id":12,"state":"live_wait",
            "startTimestamp":${System.currentTimeMillis() + 26 * 3_600_000L}}}""")
        // In private-live mode, the room shows the private waiting panel, fed by the
        // next-wait-lesson answer registered above.
        val room = openRoom("private-live", "live_wait")

        val panel = room.findViewById<View>(R.id.private_wait_group)
        val preview = room.findViewById<TextView>(R.id.preview)
        server.waitFor("the private room") { panel.isShown && preview.isShown && preview.height > 0 }
        // Only the fixed prefix of the preview text is checked.
        assertTrue(preview.text.startsWith("下一场直播预告"))
        assertTrue(room.findViewById<View>(R.id.live_icon).top() >= room.findViewById<View>(R.id.title_view).bottom())
        assertTrue(room.findViewById<View>(R.id.subscription_state_view).isShown)
        // The public room's title entries and waiting view stay hidden.
        assertFalse(room.findViewById<View>(R.id.title_tv_live_title).isShown)
        assertFalse(room.findViewById<View>(R.id.view_live_wait).isShown)
        assertFalse(room.findViewById<View>(R.id.title_tv_previous).isShown)
    }

    @Test
    fun reportScreenStandsReasonsDetailsAndSubmitInOrder() {
        server.json("/base/api/public/config-service/configs/abuse-report", """{"ret":"0","info":{
            "live":{"categories":[{"label":"Fraud","value":"fraud"},{"label":"Spam","value":"spam"}]},"chat":{"categories":[]}}}""")
        val host = server.host()
        // startReportLiveActivity only starts an intent from the host. The intent is taken from
        // the host's shadow and opened by the server.
        LivingReportActivity.startReportLiveActivity(host, "7", "11")
        val report = server.open(LivingReportActivity::class.java, shadowOf(host).nextStartedActivity)

        val reasons = report.findViewById<RecyclerView>(R.id.select_reason_list)
        server.waitFor("the reasons") { reasons.childCount == 2 && reasons.height > 0 }
        val label = report.findViewById<TextView>(R.id.select_reason)
        val details = report.findViewById<TextView>(R.id.reporting_details_title)
        val submit = report.findViewById<TextView>(R.id.submit)
        assertEquals("请选择举报原因", label.text.toString())
        assertEquals("举报详情（选填）", details.text.toString())
        // The two reasons share a row; label, reasons, details and submit stand top to bottom.
        assertEquals(reasons.getChildAt(0).top(), reasons.getChildAt(1).top())
        assertTrue(label.bottom() <= reasons.top())
        assertTrue(reasons.bottom() <= details.top())
        // The details edit box must end strictly above the submit button.
        assertTrue(report.findViewById<View>(R.id.reporting_details_edit).bottom() < submit.top())
    }

    @Test
    fun sliceReplayFillsTheScreenUnderItsReturnEntry() {
        // Only a vertical stream is given; the horizontal one is empty.
        server.json("/api/public/learning-group-service/public/live-slices/s-9",
            """{"ret":"0","info":{"videos":{"vertical":"http://127.0.0.1:18080/s-9.m3u8","horizontal":""}}}""")
        val host = server.host()
        LiveRouterImpl.toVideoReviewActivity(host, "s-9")
        val review = server.open(VideoReviewActivity::class.java, shadowOf(host).nextStartedActivity)

        val video = review.findViewById<View>(R.id.video)
        server.waitFor("the layout") { video.height > 0 }
        // The replay video spans the window's full width and more than half its height.
        assertEquals(review.window.decorView.width, video.width)
        assertTrue(video.height > review.window.decorView.height / 2)
        val back = review.findViewById<TextView>(R.id.return_to_the_live_broadcast_room)
        assertEquals("返回直播间", back.text.toString())
        assertTrue(back.width > 0)
    }
}
